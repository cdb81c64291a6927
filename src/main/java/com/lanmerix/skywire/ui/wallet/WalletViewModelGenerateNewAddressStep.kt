package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.flow.update

internal suspend fun WalletViewModel.generateNewAddressStep(onDone: (String) -> Unit) {
    // Without an active wallet, onDone never runs.
    val active = mutable.value.active ?: return
    val addr = repo.newReceiveAddress(active.id)
    mutable.update {
        // The new address's place: its index once the list (reloaded from the store meanwhile) holds
        // it, else the list's size. A missing wallet or address list counts as 1.
        val list = it.active?.receiveAddresses
        val n = list?.indexOf(addr)?.takeIf { i -> i >= 0 } ?: list?.size ?: 1
        it.copy(receiveIndex = n)
    }
    onDone(addr)
}
