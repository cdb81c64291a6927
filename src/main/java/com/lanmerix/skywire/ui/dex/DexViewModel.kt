package com.lanmerix.skywire.ui.dex

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.AppState
import com.lanmerix.skywire.api.DexProduct
import com.lanmerix.skywire.api.SkydexApi
import com.lanmerix.skywire.api.SkydexException
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.api.connect
import com.lanmerix.skywire.api.probe
import com.lanmerix.skywire.api.status
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.SecretStore
import com.lanmerix.skywire.core.SkydexProfile
import com.lanmerix.skywire.core.argValue
import com.lanmerix.skywire.dex.DexLegacyImport
import com.lanmerix.skywire.dex.DexLocal
import com.lanmerix.skywire.dex.DexStore
import com.lanmerix.skywire.ui.dex.DexModelsKt.IN_FLIGHT_STATUSES
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import com.lanmerix.skywire.ui.dex.connect as connectBody

/** View model of the DEX screen: the skydex-client app, its market session and the trades. */
class DexViewModel(application: Application) : AndroidViewModel(application) {
    val application: Application @JvmName("app") get() = getApplication()
    val visor = VisorApi.get(application)
    val skydex = SkydexApi.get(application)
    val store = DexStore.get(application)
    private val prefs = AppPreferences(application)
    private val secrets = SecretStore(application)

    val mutable = MutableStateFlow(
        DexUiState(CoreServiceState.state.value, false, null, null, null, emptyList(), "", false, null),
    )
    val uiState: StateFlow<DexUiState> = mutable.asStateFlow()

    val noticeFlow = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val notices: Flow<String> = noticeFlow

    /** Set once the user chose a market key, so the client's own key no longer fills the entry. */
    var prefilled = false
    var actionJob: Job? = null
    private val visible = MutableStateFlow(false)

    init {
        viewModelScope.launch { CoreServiceState.state.collectLatest { CoreStateCollector(this@DexViewModel)(it) } }
        viewModelScope.launch {
            prefs.string(RECENTS).collect { raw ->
                val recents = raw?.let { runCatching { SkydexApi.json.decodeFromString(ListSerializer(SavedMarket.serializer()), it) }.getOrNull() }
                mutable.update { it.copy(recents = recents.orEmpty().sortedWith(SavedMarketTsDescendingComparator())) }
            }
        }
        // The trade loop runs while a market session is up and the screen shows.
        viewModelScope.launch {
            combine(UiMapFlow(uiState), visible) { pair, shown -> pair?.let { PairIfFlagged()(it, shown) } }
                .distinctUntilChanged().collectLatest { TradeLoopLauncher(this@DexViewModel)(it) }
        }
    }

    fun text(id: Int): String = application.getString(id)

    fun notice(message: String) {
        noticeFlow.tryEmit(message)
    }

    fun setVisible(shown: Boolean) {
        visible.value = shown
    }

    fun setEntry(value: String) = mutable.update { it.copy(entry = value) }

    fun selectTab(tab: DexTab) = mutable.update { it.copy(tab = tab) }

    /** Base URL of the connected client's web API. */
    fun base(): String = mutable.value.uiUrl ?: throw IOException("no market session")

    /** One connect or disconnect at a time: a new one cancels the one before. */
    fun action(block: suspend () -> Unit) {
        actionJob?.cancel()
        actionJob = viewModelScope.launch { ActionRunner(this@DexViewModel, block)() }
    }

    fun connect() = action { connectBody() }

    fun disconnect() = action { disconnectBody(this) }

    fun removeRecent(market: SavedMarket) {
        viewModelScope.launch { removeRecentBody(this@DexViewModel, market) }
    }

    suspend fun writeRecents(recents: List<SavedMarket>) {
        prefs.putString(RECENTS, SkydexApi.json.encodeToString(ListSerializer(SavedMarket.serializer()), recents))
    }

    suspend fun saveRecent(market: SavedMarket) = writeRecents(listOf(market) + mutable.value.recents.filter { it.pk != market.pk })

    /** Waits up to 30 s for the client's web UI to answer. */
    suspend fun awaitUi(base: String): Boolean {
        repeat(60) {
            if (skydex.probe(base)) return true
            delay(500)
        }
        return false
    }

    /** Takes the wallets of the classic web interface over, once. */
    suspend fun importLegacy(base: String) {
        if (store.state.value.legacyImported) return
        val storage = DexLegacyImport.read(application, base, secrets.secret(SecretStore.KEY_SKYDEX_PASSWORD)) ?: return
        val wallets = DexLegacyImport.parse(storage).orEmpty()
        store.update { it.copy(wallets = wallets + it.wallets, legacyImported = true) }
    }

    /** After a lost link, connects to the same market again; true when that worked. */
    suspend fun redial(e: Exception): Boolean {
        if (e is SkydexException || e is CancellationException) return false
        val state = mutable.value
        val base = state.uiUrl ?: return false
        val pk = state.market?.marketPk?.takeIf { it.isNotEmpty() } ?: return false
        val status = runCatching { skydex.connect(pk, base) }.getOrNull() ?: return false
        mutable.update { it.copy(market = status) }
        return true
    }

    /** Follows the skydex-client app and picks up a market session it already holds. */
    suspend fun poll() {
        while (true) {
            val app = runCatching { visor.app("skydex-client") }.getOrNull()
            if (app != null) {
                mutable.update { it.copy(app = app) }
                if (!prefilled && mutable.value.entry.isEmpty()) DexArgs.marketPk(app.args)?.let { pk -> mutable.update { it.copy(entry = pk) } }
                val status = if (app.running) skydex.status(baseOf(app)) else null
                mutable.update {
                    if (it.busy) it
                    else if (status?.connected == true) it.copy(uiUrl = baseOf(app), market = status)
                    else it.copy(uiUrl = null, market = status)
                }
            }
            delay(5_000)
        }
    }

    private fun baseOf(app: AppState): String {
        val port = argValue(app.args, SkydexProfile.ADDR).orEmpty().substringAfterLast(':').toIntOrNull() ?: 8051
        return "http://127.0.0.1:$port/"
    }

    /** Runs a market action, with its errors shown on the tab. */
    fun trade(block: suspend () -> Unit) {
        viewModelScope.launch { TradeAction(this@DexViewModel, block).run() }
    }

    fun buy(product: DexProduct) = trade { BuyAction(this, product)() }

    fun createListing(sellCoin: String, amount: Double, price: Double, paymentCurrency: String, onDone: () -> Unit) =
        trade { createListingBody(this, sellCoin, amount, price, paymentCurrency, onDone) }

    fun saveWallets(skyAddr: String, wallets: Map<String, String>) {
        viewModelScope.launch { SaveWalletsAction(this@DexViewModel, skyAddr, LinkedHashMap(wallets)).run() }
    }

    /** Trading needs registered payout wallets: the user is sent to the settings tab. */
    fun needRegister() = selectTab(DexTab.SETTINGS)

    fun dismissDeposit() = mutable.update { it.copy(deposit = null) }

    fun dismissPayment() = PaymentCardReset(this)()

    fun copyToClipboard(text: String) = copyText(application, text)

    fun removeHistory(id: String) = store.update { local -> local.copy(history = local.history.filter { it.id != id }) }

    fun clearHistory() = store.update { it.copy(history = emptyList()) }

    /** Tracks the connected session: market readiness and the tab that shows. */
    suspend fun tradeLoop(url: String) {
        coroutineScope { tradeLoop(this@DexViewModel, url) }
    }

    suspend fun refreshReadiness(url: String) {
        val c = skydex.currencies(url)
        mutable.update { it.copy(currencies = c.currencies.orEmpty(), sellCoins = c.sellCoins.orEmpty(), ready = !c.currencies.isNullOrEmpty()) }
    }

    suspend fun refreshProducts() {
        val products = skydex.products(base())
        mutable.update { it.copy(products = products, tradeError = null) }
    }

    /** Orders with the live status of those in flight; finished ones go into the history. */
    suspend fun refreshOrders() {
        val url = base()
        val orders = skydex.orders(url)
        val live = coroutineScope { refreshOrdersLive(this@DexViewModel, orders.filter { it.status in IN_FLIGHT_STATUSES }, url) }
        mutable.update { st -> st.copy(orders = orders, statuses = live.filterNotNull().associateBy { it.orderId }, tradeError = null) }
        store.update { DexTabsKtExternalSyntheticLambda30(5, orders, mutable.value.market)(it) as DexLocal }
    }

    companion object {
        /** An error of the market asking the user to register first. */
        val REGISTER = Regex("REGISTER")
        private const val RECENTS = "dex_recent_markets"
    }
}
