package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.skywire.wallet.WalletPrices
import com.lanmerix.skywire.wallet.WalletSnapshot
import com.lanmerix.wallet.NodeInfo

/**
 * Immutable screen state. Updates replace it via copy, as the compareAndSet loop does when it
 * swaps only the draft. A null snapshot makes the max-amount action yield 0.
 */
data class WalletUiState(
    val ready: Boolean,
    val coins: List<CoinSpec>,
    val coin: CoinSpec,
    val allWallets: List<WalletMeta>,
    val coinWallets: List<WalletMeta>,
    val active: WalletMeta?,
    val snapshot: WalletSnapshot?,
    val stale: Boolean,
    val refreshing: Boolean,
    val restoring: Boolean,
    val receiveIndex: Int,
    val send: SendState,
    val draft: DraftState,
    val defaultNodeUrl: String,
    val nodeUrls: List<String>,
    val defaultIndexerUrl: String?,
    val message: String?,
    val historyAddress: String?,
    val node: NodeInfo?,
    val nodeReachable: Boolean,
    val pricesEnabled: Boolean,
    val usdPrice: Double?,
    val usdQuote: WalletPrices.Quote?,
    val usdMissing: Boolean,
)
