/*
 * Forwards deletion of the pending transaction txid to the fiber for coin.
 */
package com.lanmerix.skywire.wallet

internal suspend fun WalletRepository.deletePending(coin: CoinSpec, txid: String) {
    fiber(coin).deletePending(txid)
}
