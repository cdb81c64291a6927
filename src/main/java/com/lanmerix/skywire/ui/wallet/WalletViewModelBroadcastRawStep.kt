/*
 * Broadcasts raw transaction hex, refreshes the active wallet, then returns the txid.
 */
package com.lanmerix.skywire.ui.wallet

internal suspend fun WalletViewModel.broadcastRawStep(coin: String, hex: String): String {
    val txid = repo.broadcastRaw(coin, hex)
    startRefreshing(mutable.value.active)
    return txid
}
