package com.lanmerix.skywire.wallet

import kotlinx.serialization.Serializable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * One coin the wallet can hold: the built-in ones and the Fiber coins and ERC-20 tokens a user
 * adds. Amounts of the coin are counted in units of 10^-[exponent]; [nodeUrl] is the node asked
 * first, [nodeUrls] the whole failover list (empty when only [nodeUrl] is known).
 */
@Serializable
data class CoinSpec(
    val id: String,
    val name: String,
    val ticker: String,
    val kind: CoinKind,
    val exponent: Int,
    val nodeUrl: String,
    val nodeUrls: List<String> = emptyList(),
    // History source of EVM coins (an Etherscan-style API); null where the node serves history.
    val indexerUrl: String? = null,
    // Ticker id at the price service; null for coins without a price.
    val priceId: String? = null,
    // ERC-20 contract address and its on-chain decimals.
    val contract: String? = null,
    val tokenDecimals: Int? = null,
    // File name of a user-picked icon under filesDir/coin_icons.
    val icon: String? = null,
    val displayDecimals: Int = exponent,
    val builtIn: Boolean = false,
) {
    val isEthFamily: Boolean get() = kind == CoinKind.ETH || kind == CoinKind.ERC20

    // A node reached over the mesh (.dmsg host): relays take seconds, so it is polled gently.
    val background: Boolean get() = nodeUrl.toHttpUrlOrNull()?.host?.endsWith(".dmsg", ignoreCase = true) == true

    companion object {
        val SKY = CoinSpec("sky", "Lanmerix", "SKY", CoinKind.SKY_FIBER, 6, "https://fiber-node.example",
            priceId = "sky-lanmerix", displayDecimals = 3, builtIn = true)
        val BTC = CoinSpec("btc", "Bitcoin", "BTC", CoinKind.BTC, 8, "https://esplora.example/api",
            priceId = "btc-bitcoin", builtIn = true)
        val ETH = CoinSpec("eth", "Ethereum", "ETH", CoinKind.ETH, 9, "https://evm-node.example",
            indexerUrl = "https://evm-indexer.example/api", priceId = "eth-ethereum", displayDecimals = 6, builtIn = true)

        /** The coins every install has, in the order the picker lists them. */
        val BUILT_IN = listOf(SKY, BTC, ETH)
    }
}
