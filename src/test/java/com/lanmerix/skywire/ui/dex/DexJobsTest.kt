package com.lanmerix.skywire.ui.dex

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.testing.VisorHost
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWebView

/** The DEX jobs (61-63) through DexScreen and its DexViewModel, against the skydex-client stand-in the visor runs. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DexJobsTest.Browser::class], qualifiers = "w411dp-h1400dp")
class DexJobsTest {
    private val host = VisorHost()
    private val compose = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)
    private lateinit var model: DexViewModel
    private val app get() = host.app

    /** The browser engine's part: pages load, and scripts read the localStorage the classic web UI left. */
    @Implements(WebView::class)
    class Browser : ShadowWebView() {
        /**
         * The shadowed WebView itself, which onPageFinished must receive.
         */
        @RealObject lateinit var view: WebView

        @Implementation
        override fun loadUrl(url: String) {
            // super keeps ShadowWebView's record of the URL, which serve later reads as
            // lastLoadedUrl.
            super.loadUrl(url)
            loading.add(this)
        }

        companion object {
            /**
             * Companion state is shared by all tests in the process, so nodeAndScreen clears it
             * before each one.
             */
            val loading = ArrayList<Browser>()
            /**
             * Key-value pairs handed to the page's script as its localStorage.
             */
            var storage: Map<String, String> = emptyMap()

            fun serve() {
                // Pages are copied and the list cleared first, so a page loaded inside a callback
                // waits for the next serve and does not change the list being walked.
                val pages = loading.toList().also { loading.clear() }
                for (page in pages) {
                    page.webViewClient.onPageFinished(page.view, page.lastLoadedUrl)
                    // The whole map becomes one JSON object, then is wrapped as a JSON string,
                    // since evaluateJavascript answers with the script's result JSON-encoded. For
                    // example, {"config":"x"} reaches the callback as "{\"config\":\"x\"}".
                    val all = JsonObject(storage.mapValues { JsonPrimitive(it.value) }).toString()
                    // Only the last script's callback is answered, and nothing happens if no
                    // script was evaluated.
                    page.lastEvaluatedJavascriptCallback?.onReceiveValue(JsonPrimitive(all).toString())
                }
            }
        }
    }

    @Before fun nodeAndScreen() {
        Browser.loading.clear()
        Browser.storage = emptyMap()
        // Reports a connected Wi-Fi network, so any code that reads the active network sees one.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        // The core is started directly, since no Home screen runs here, and waits until it is
        // Running.
        CoreService.start(app, CoreLaunchGuard.bootstrap(app))
        host.await { CoreServiceState.state.value is CoreState.Running }
        // Keeping the view model lets tests read uiState and store without going through the
        // screen.
        compose.setContent { model = viewModel(); DexScreen({}, model) }
        // apiUp must be true before any test acts on the screen.
        waitFor { model.uiState.value.apiUp }
    }

    /** Runs the screen, the services and the main thread's clock in step with real time until [done] holds. */
    private fun waitFor(seconds: Int = 40, done: () -> Boolean) = host.await(seconds) {
        compose.waitForIdle()
        Browser.serve()
        // The main looper stays paused under Robolectric, so each poll moves its clock on by 50 ms
        // and lets delayed posts run in step with the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun click(text: String, index: Int = 0) {
        waitFor { shown(text) }
        // index chooses among nodes with the same text, such as a confirm dialog's second button.
        // A failed scroll is ignored for nodes outside a scrolling container.
        compose.onAllNodesWithText(text)[index].apply { runCatching { performScrollTo() } }.performClick()
    }

    private fun connect() {
        // At this point the screen must hold exactly one text field, which takes the market key.
        compose.onNode(hasSetTextAction()).performTextInput(MARKET)
        click("Connect")
        waitFor { shown("Disconnect") }
    }

    private fun register() {
        click("Settings")
        waitFor { shown("BTC payout address") }
        // The first field takes the SKY address, and the BTC field is found by its label.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(SKY)
        compose.onNodeWithText("BTC payout address").performTextInput(BTC)
        click("Save addresses")
        waitFor { shown("Addresses saved") }
    }

    /** Buys the first product on offer (100 SKY for 0.001 BTC) and gives the order's id. */
    private fun buy(): String {
        click("Market")
        click("Buy")
        waitFor { model.uiState.value.payment != null }
        // The payment shown after Buy carries the order id that the chain calls need.
        return model.uiState.value.payment!!.orderId
    }

    /** The chain's part, played on the stand-in: a payment seen, a block, a seller's deposit. */
    private fun chain(act: String, body: String = "{}") {
        val c = URL("http://127.0.0.1:8051/stand-in/$act").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    @Test fun connectsToAMarketKeepsItAmongRecentsAndDisconnects() {
        connect()
        waitFor { shown("Market 02aaaaaa") }
        // The client's arguments start with its listen address, the same port that chain() posts
        // to.
        assertEquals(listOf("--addr", ":8051"), runBlocking { VisorApi.get(app).app("skydex-client") }.args.take(2))
        assertTrue(runBlocking { VisorApi.get(app).app("skydex-client") }.args.containsAll(listOf("--market-pk", MARKET)))
        click("Disconnect")
        // Disconnect stops the client app on the visor and lists the market among recents.
        waitFor { shown("Recent markets") && !runBlocking { VisorApi.get(app).app("skydex-client") }.running }
        // The recent entry is labelled with MARKET's first eight characters, and clicking it
        // connects again.
        click("Market 02aaaaaa")
        waitFor { shown("Disconnect") }
    }

    @Test fun registersPayoutWallets() {
        connect()
        register()
        // Empty wallet values are dropped, so only the two saved addresses are compared.
        assertEquals(mapOf("SKY" to SKY, "BTC" to BTC), model.store.state.value.wallets.filterValues { it.isNotEmpty() })
    }

    @Test fun browsesProductsAndBuys() {
        connect()
        waitFor { shown("100 SKY") && shown("50 SKY") }
        register()
        buy()
        // The bought 100 SKY product leaves the market list.
        waitFor { shown("Payment") && model.uiState.value.products.orEmpty().none { it.amount == 100.0 } }
        // A delta of 0 requires exactly 0.001 BTC.
        assertEquals(0.001, model.uiState.value.payment!!.expectedPaymentAmount, 0.0)
    }

    @Test fun createsAndCancelsASellListing() {
        connect()
        register()
        click("Market")
        click("New offer")
        val amounts = compose.onAllNodes(hasSetTextAction())
        amounts[0].performTextInput("10")
        // "You receive": the amount field still showing its placeholder.
        compose.onNode(hasSetTextAction() and hasText("Amount")).performTextInput("0.5")
        click("Create offer")
        waitFor { shown("Fund your offer") }
        val listing = model.uiState.value.deposit!!
        // Simulates the seller's deposit for the new listing, which then appears on the market.
        chain("deposit", """{"listing_id":"${listing.listingId}"}""")
        waitFor { shown("10 SKY") && shown("0.5 BTC") }
        click("Listings")
        waitFor { shown("confirmed") }
        click("Cancel offer")
        // The second Cancel offer is the confirmation, shown after the first click.
        click("Cancel offer", 1)
        waitFor { shown("cancelled") }
        click("Market")
        waitFor { shown("100 SKY") && !shown("10 SKY") }
    }

    @Test fun followsAnOrderToItsConfirmations() {
        connect()
        register()
        val order = buy()
        click("Orders")
        waitFor { shown("Awaiting payment") && shown("Waiting for your payment") }
        chain("pay", """{"order_id":"$order"}""")
        // After payment the order counts 0 of 2 confirmations. Each block adds one, and the block
        // after 2 of 2 completes the order.
        waitFor { shown("Paid") && shown("0 of 2") }
        chain("block")
        waitFor { shown("1 of 2") }
        chain("block")
        waitFor { shown("Confirmed") && shown("2 of 2") }
        chain("block")
        waitFor { shown("Completed") && shown("Delivered") }
        // The history holds only this order.
        assertEquals(listOf(order), model.store.state.value.history.map { it.id })
    }

    @Test fun cancelsAnOrder() {
        connect()
        register()
        buy()
        click("Orders")
        click("Cancel purchase")
        click("Cancel purchase", 1)
        waitFor { shown("Cancelled") }
        click("Market")
        waitFor { shown("100 SKY") }
    }

    @Test fun importsTheLegacyWallets() {
        val credentials = """{"SKY":"$SKY","BTC":"$BTC"}"""
        // Three layers of JSON text: the credentials string sits in gateway.credentials, that
        // object is a string under main_visor, and that object is the string stored under the
        // config key.
        val visor = JsonObject(mapOf("gateway" to JsonObject(mapOf("credentials" to JsonPrimitive(credentials))))).toString()
        Browser.storage = mapOf("config" to JsonObject(mapOf("main_visor" to JsonPrimitive(visor))).toString())
        connect()
        // The wallets come from localStorage on connect, with no register step.
        assertEquals(mapOf("SKY" to SKY, "BTC" to BTC), model.store.state.value.wallets)
        click("Settings")
        waitFor { shown(SKY) && shown(BTC) }
    }

    @Test fun aRegisterRefusalSendsTheUserToSettings() {
        // Wallets kept from before, which this market does not know.
        model.store.update { it.copy(wallets = mapOf("SKY" to SKY), legacyImported = true) }
        connect()
        click("Buy")
        // The market's refusal of Buy switches the tab to Settings, where its message is shown.
        waitFor { model.uiState.value.tab == DexTab.SETTINGS }
        waitFor { shown("REGISTER your payout wallets before trading") }
    }

    companion object {
        val MARKET = "02" + "a".repeat(64)
        const val SKY = "2jBbGxZRGoQG1mqhPBnXnLTxK6oxsTf8os6"
        const val BTC = "bc1qw508d6qejxtdg4y5r3zarvary0c5xw7kv8f3t4"
    }
}
