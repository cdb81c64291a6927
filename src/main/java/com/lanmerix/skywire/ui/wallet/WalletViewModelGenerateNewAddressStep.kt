package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun WalletViewModel.generateNewAddressStep(onDone: (String) -> Unit) {
    // Without an active wallet, onDone never runs.
    val active = mutable.value.active ?: return
    val addr = repo.newReceiveAddress(active.id)
    // The wallet list reloads from the store on its own; the index is set once it holds the new
    // address, so a reload of an older list cannot clamp the index back.
    withTimeoutOrNull(5_000) { mutable.first { it.active?.receiveAddresses?.contains(addr) == true } }
    mutable.update {
        // The new address's place: its index once the list (reloaded from the store meanwhile) holds
        // it, else the list's size. A missing wallet or address list counts as 1.
        val list = it.active?.receiveAddresses
        val n = list?.indexOf(addr)?.takeIf { i -> i >= 0 } ?: list?.size ?: 1
        it.copy(receiveIndex = n)
    }
    onDone(addr)
}
