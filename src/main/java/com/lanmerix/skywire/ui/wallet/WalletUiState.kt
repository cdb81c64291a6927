/*
 * Holds everything the wallet screens display as one immutable value, and updates replace it
 * through copy. The defaults describe a screen that is not ready, with the SKY coin selected and
 * nothing loaded.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.skywire.wallet.WalletPrices
import com.lanmerix.skywire.wallet.WalletSnapshot
import com.lanmerix.wallet.NodeInfo

/**
 * All twenty-four properties have defaults, so WalletUiState() alone builds a complete value. Its
 * nullable fields start as null.
 */
data class WalletUiState(
    val ready: Boolean = false,
    val coins: List<CoinSpec> = emptyList(),
    val coin: CoinSpec = CoinSpec.SKY,
    val allWallets: List<WalletMeta> = emptyList(),
    val coinWallets: List<WalletMeta> = emptyList(),
    val active: WalletMeta? = null,
    val snapshot: WalletSnapshot? = null,
    val stale: Boolean = false,
    val refreshing: Boolean = false,
    val restoring: Boolean = false,
    val receiveIndex: Int = 0,
    val send: SendState = SendState(),
    val draft: DraftState = DraftState(),
    val defaultNodeUrl: String = "",
    val nodeUrls: List<String> = emptyList(),
    val defaultIndexerUrl: String? = null,
    val message: String? = null,
    val historyAddress: String? = null,
    val node: NodeInfo? = null,
    val nodeReachable: Boolean = false,
    val pricesEnabled: Boolean = false,
    val usdPrice: Double? = null,
    val usdQuote: WalletPrices.Quote? = null,
    val usdMissing: Boolean = false,
)
