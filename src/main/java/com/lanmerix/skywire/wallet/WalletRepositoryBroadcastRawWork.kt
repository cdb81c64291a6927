/*
 * Looks up the wallet and its coin, then hands the raw hex to that coin's core for broadcast.
 */
package com.lanmerix.skywire.wallet

internal suspend fun WalletRepository.broadcastRawWork(walletId: String, rawHex: String): String {
    // Unknown wallet or coin ids throw before anything is sent.
    val meta = wallet(walletId) ?: error("unknown wallet")
    val spec = coin(meta.coinId) ?: error("unknown coin")
    return coreFor(spec).broadcastRaw(rawHex)
}
