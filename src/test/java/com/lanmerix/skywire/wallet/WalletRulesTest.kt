/*
 * Robolectric tests of the rules behind the wallet's send and node settings, run against this
 * test's own FiberNode, whose URL @Before stores as the default SKY node. model() adds and funds a
 * wallet and waits until the view model shows the balance. The send tests then set fields with
 * updateSend, call buildPlan and wait for the planning flag to clear before reading planError or
 * plan. The remaining tests call WalletRepository and WalletPrices directly for node lists,
 * failover, chain checks and cached prices. Every view model goes into models, so @After can
 * cancel its scope before draining store writes and closing the node.
 */
package com.lanmerix.skywire.wallet

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanmerix.skywire.testing.drainWrites
import com.lanmerix.skywire.ui.wallet.DestDraft
import com.lanmerix.skywire.ui.wallet.WalletViewModel
import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.KeySource
import com.lanmerix.wallet.lanmerix.SkyFiberWalletCore
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.prices.PriceFeed
import stubs.wallet.FiberNode
import kotlinx.coroutines.cancel
import androidx.lifecycle.viewModelScope

/** The rules the wallet jobs rest on: amounts, the fee plan, node lists and failover, prices. */
@RunWith(RobolectricTestRunner::class)
class WalletRulesTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val node = FiberNode("SKY", 10, 100_000_000)
    private val repo get() = WalletRepository.get(app)
    private val phrase = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    private val stranger = SkyFiberWalletCore(listOf("http://127.0.0.1:1"), "SKY")
        .deriveAddresses(KeySource("any other seed", "", Derivation.STANDARD), 1, 0).receive[0]

    @Before fun pointAtStandIn() {
        runBlocking {
            app.walletDataStore.edit {
                it.clear()
                it[stringPreferencesKey("default_node_sky")] = node.url()
            }
        }
    }

    private val models = mutableListOf<WalletViewModel>()

    @After fun stop() {
        // The models' scopes outlive the test otherwise, and they write the store from the main thread.
        models.forEach { it.viewModelScope.cancel() }
        drainWrites { app.walletDataStore.edit { }; repo.seeds.remove("") }
        node.close()
    }

    /**
     * There is no Compose rule here, so this loop only runs queued main-looper work. It checks
     * done first, then polls every 20 ms and fails after 15 seconds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun model(): WalletViewModel {
        val meta = runBlocking { repo.addWallet(repo.coin(CoinSpec.SKY.id)!!, "Main", phrase, true, false, Derivation.STANDARD, "", false) }
        node.fund(meta.receiveAddresses[0], 10_000_000, 1_000)
        // Returns only once the snapshot shows the whole 10_000_000 confirmed, so each test plans
        // against a loaded balance holding 1_000 hours.
        return WalletViewModel(app).also { models += it }.also { m -> idleUntil { m.uiState.value.snapshot?.confirmed == 10_000_000L } }
    }

    @Test fun amountsHoursAndDestinationsAreCheckedBeforeAnyPlan() {
        val m = model()
        // resetSend clears what the previous case left, so each case sees only its own fields. The
        // helper returns null when planning succeeded.
        fun error(to: String = stranger, amount: String, hours: String = "", extra: List<DestDraft> = emptyList()): String? {
            m.resetSend()
            m.updateSend { copy(to = to, amountText = amount, hoursText = hours, extra = extra) }
            m.buildPlan {}
            idleUntil { !m.uiState.value.send.planning }
            return m.uiState.value.send.planError
        }
        // Below, "1.5" becomes 1_500_000, so amounts carry six decimal places. "1.2345678" has a
        // seventh and is refused, as is a comma used for the decimal point.
        assertEquals("Enter a valid amount", error(amount = "1.2345678"))
        assertEquals("Enter a valid amount", error(amount = "1,5"))
        assertEquals("Enter a valid number of coin hours", error(amount = "1", hours = "2.5"))
        // The main recipient counts as 1, so the first extra recipient is numbered 2; a zero
        // amount is invalid there.
        assertEquals("Invalid amount for recipient 2", error(amount = "1", extra = listOf(DestDraft(stranger, "0", ""))))
        // Hours set for the main recipient but left empty for the extra one mixes the two modes,
        // so it is refused.
        assertEquals("Set coin hours for every recipient or for none", error(amount = "1", hours = "3", extra = listOf(DestDraft(stranger, "1", ""))))
        assertNull(error(amount = "1.5"))
        assertEquals(1_500_000L, m.uiState.value.send.plan!!.amount)
    }

    @Test fun theFiberHoursShareFollowsTheSlider() {
        val m = model()
        // Sends five coins of the ten funded, with the hours slider at a quarter.
        m.updateSend { copy(to = stranger, amountText = "5", sharePercent = 25) }
        m.buildPlan {}
        idleUntil { m.uiState.value.send.plan != null }
        // 1000 input hours, 100 burned, a quarter of the 900 left goes to the recipient
        assertEquals(225uL, m.uiState.value.send.plan!!.hoursToRecipient)
    }

    @Test fun theUsersNodesComeFirstAndTheShippedNodeLast() = runBlocking {
        val other = FiberNode("SKY", 10, 100_000_000)
        // The user's list keeps node.url() with a trailing slash as its own entry, and the default
        // node.url() is still appended after it. The first entry becomes nodeUrl.
        repo.setNodeUrls(CoinSpec.SKY.id, listOf(other.url(), node.url() + "/"), null)
        val sky = repo.coins().first().first { it.id == CoinSpec.SKY.id }
        assertEquals(listOf(other.url(), node.url() + "/", node.url()), sky.nodeUrls)
        assertEquals(other.url(), sky.nodeUrl)
        // An empty list leaves only the default, so nodeUrl falls back to node.url().
        repo.setNodeUrls(CoinSpec.SKY.id, emptyList(), null)
        assertEquals(node.url(), repo.coins().first().first { it.id == CoinSpec.SKY.id }.nodeUrl)
        other.close()
    }

    @Test fun aDownNodeFailsOverToTheNextAndAWrongChainIsRefused() = runBlocking<Unit> {
        val down = FiberNode("SKY", 10, 100_000_000).apply { failing = true }
        val meta = repo.addWallet(repo.coin(CoinSpec.SKY.id)!!, "Main", phrase, true, false, Derivation.STANDARD, "", false)
        node.fund(meta.receiveAddresses[0], 3_000_000, 10)
        // The failing node is the only user entry, yet refresh below still reads 3_000_000,
        // because the default node appended after it answers.
        repo.setNodeUrls(CoinSpec.SKY.id, listOf(down.url()), null)
        assertEquals(3_000_000L, repo.refresh(meta.id).confirmed)
        repo.setNodeUrls(CoinSpec.SKY.id, emptyList(), null)
        val coin = repo.coin(CoinSpec.SKY.id)!!
        // checkNode tries only the URL it is given, so the failing node surfaces as an IOException
        // instead of falling through to the default.
        assertThrows(IOException::class.java) { runBlocking { repo.checkNode(coin, down.url()) } }
        // This node answers but serves the chain named OTHER, so checkNode refuses it with the
        // message below.
        val other = FiberNode("OTHER", 10, 100_000_000)
        assertEquals("This node is on a different chain", assertThrows(IllegalStateException::class.java) {
            runBlocking { repo.checkNode(coin, other.url()) }
        }.message)
        down.close()
        other.close()
    }

    @Test fun pricesAreCachedTenMinutesAndUsdConvertsToCoins() = runBlocking {
        val prices = PriceFeed()
        val store = app.getSharedPreferences("wallet_prices", Context.MODE_PRIVATE)
        store.edit().clear().putString("price_api", prices.url()).commit()
        WalletPrices.cache.clear()
        // WalletTestBase sets store to null; this test hands WalletPrices the preferences, so the
        // quote can still be read after the in-memory cache is cleared.
        WalletPrices.store = store
        prices.price("sky-lanmerix", 0.5)
        assertEquals(0.5, WalletPrices.usd("sky-lanmerix"), 0.0)
        prices.price("sky-lanmerix", 0.6)
        // The feed now says 0.6, but the cached 0.5 comes back, and the feed reports only one
        // request: the second call never reached it.
        assertEquals(0.5, WalletPrices.usd("sky-lanmerix"), 0.0)
        assertEquals(1, prices.asked("sky-lanmerix"))
        WalletPrices.cache.clear()
        assertEquals(0.5, WalletPrices.last("sky-lanmerix")!!.usd, 0.0) // the stored quote
        // 10 USD at 1.5 USD per coin is 6.6666…, and the text is cut to three decimals rather than
        // rounded up to 6.667. A negative USD amount gives null.
        assertEquals("6.666", coinTextFromUsd(CoinSpec.SKY, "10", 1.5))
        assertNull(coinTextFromUsd(CoinSpec.SKY, "-1", 1.5))
        // Asking for a coin id the feed has no price for raises IOException instead of returning a
        // value.
        assertThrows(IOException::class.java) { runBlocking { WalletPrices.usd("unknown") } }
        prices.close()
    }
}
