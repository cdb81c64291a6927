package com.lanmerix.skywire.wallet

/**
 * The chain info for [coin], as reported by its fiber core.
 */
internal suspend fun WalletRepository.chainInfo(coin: CoinSpec) =
    fiber(coin).chainInfo()
