package com.lanmerix.skywire.ui.wallet

internal suspend fun WalletViewModel.deletePendingStep(txid: String) {
    // The pending entry is looked up under the currently selected coin.
    repo.deletePending(mutable.value.coin, txid)
}
