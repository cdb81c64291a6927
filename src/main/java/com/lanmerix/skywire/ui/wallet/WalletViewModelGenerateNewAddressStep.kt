package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.flow.update

internal suspend fun WalletViewModel.generateNewAddressStep(onDone: (String) -> Unit) {
    // Without an active wallet, onDone never runs.
    val active = mutable.value.active ?: return
    val addr = repo.newReceiveAddress(active.id)
    mutable.update {
        // A missing wallet or address list counts as 1.
        val n = it.active?.receiveAddresses?.size ?: 1
        it.copy(receiveIndex = n)
    }
    onDone(addr)
}
