package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.AppState
import com.lanmerix.skywire.api.DexCreatedListing
import com.lanmerix.skywire.api.DexListing
import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.api.DexOrderStatus
import com.lanmerix.skywire.api.DexProduct
import com.lanmerix.skywire.api.DexPurchase
import com.lanmerix.skywire.api.MarketStatus
import com.lanmerix.skywire.core.CoreState

/**
 * Everything the DEX screen draws.
 *
 * There's no `connecting` flag: whether the app is connected is derived from
 * [uiUrl] and [market].
 */
data class DexUiState(
    val coreState: CoreState,
    val apiUp: Boolean,
    val app: AppState?,
    val uiUrl: String?,
    val market: MarketStatus?,
    val recents: List<SavedMarket>,
    val entry: String,
    val busy: Boolean,
    val error: String?,
    /** Which tab is showing. */
    val tab: DexTab = DexTab.MARKET,
    val currencies: List<String> = emptyList(),
    val sellCoins: List<String> = emptyList(),
    /** Null until known. */
    val ready: Boolean? = null,
    /** Null until loaded. */
    val products: List<DexProduct>? = null,
    /** Null until loaded. */
    val orders: List<DexOrder>? = null,
    /** Order statuses, by order id. */
    val statuses: Map<String, DexOrderStatus> = emptyMap(),
    /** Null until loaded. */
    val listings: List<DexListing>? = null,
    val tradeError: String? = null,
    val actionError: String? = null,
    val deposit: DexCreatedListing? = null,
    val payment: DexPurchase? = null,
    /** A buy or sell in flight. */
    val working: Boolean = false,
    val busyId: String? = null,
    val savingWallets: Boolean = false,
    /** The last message about the wallets. */
    val walletsMessage: WalletsMessage? = null,
) {
    /** True when there is a UI URL and the market reports itself connected. */
    val connected: Boolean get() = uiUrl != null && market?.connected == true
}
