/*
 * Registers a coin from the given fields, selects it, then invokes onDone.
 */
package com.lanmerix.skywire.ui.wallet

suspend fun WalletViewModel.addFiberCoinAndSelect(
    name: String,
    ticker: String,
    nodeUrl: String,
    icon: String,
    onDone: () -> Unit,
) {
    val spec = repo.addFiberCoin(name, ticker, nodeUrl, icon)
    repo.setSelectedCoin(spec.id)
    onDone()
}
