/*
 * Shared setup for Compose wallet screen tests. Before each test, the wallet DataStore and the
 * wallet_prices preferences are cleared and pointed at this test's own FiberNode and PriceFeed
 * URLs. Subclasses supply the compose rule and add each WalletViewModel they create to models.
 * After the test, @After cancels those view models' scopes, drains pending store writes and closes
 * both servers. waitFor drives the Compose and main-looper queues until a condition holds, and the
 * query helpers read the unmerged semantics tree. fund() creates the funded wallet that most
 * screen tests start from.
 */
package com.lanmerix.skywire.ui.wallet

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.printToString
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.testing.drainWrites
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.skywire.wallet.WalletPrices
import com.lanmerix.skywire.wallet.WalletRepository
import com.lanmerix.skywire.wallet.walletDataStore
import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.KeySource
import com.lanmerix.wallet.lanmerix.SkyFiberWalletCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.prices.PriceFeed
import stubs.wallet.FiberNode

/** The wallet tests' part: the Fiber node and price stand-ins the wallet points at, a funded wallet, the screen's helpers. */
abstract class WalletTestBase {
    /**
     * Supplied by each subclass; every screen helper here queries, waits on or clicks through this
     * rule.
     */
    abstract val compose: AndroidComposeTestRule<*, *>

    val app: Application get() = RuntimeEnvironment.getApplication()
    val node = FiberNode("SKY", 10, 100_000_000)
    val prices = PriceFeed()
    /**
     * A getter, so each use calls WalletRepository.get(app) again rather than keeping one
     * reference in a field.
     */
    val repo get() = WalletRepository.get(app)

    val phrase = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    /**
     * Two receive addresses of an unrelated seed, usable as send targets that do not belong to the
     * funded wallet.
     */
    val stranger = SkyFiberWalletCore(listOf("http://127.0.0.1:1"), "SKY")
        .deriveAddresses(KeySource("any other seed", "", Derivation.STANDARD), 2, 0).receive

    /**
     * Blocks until both stores are rewritten. commit() rather than apply() makes the preferences
     * write synchronous, so the price API URL is in place before the first screen reads it.
     */
    @Before fun pointAtStandIns() = runBlocking(Dispatchers.IO) {
        app.walletDataStore.edit {
            it.clear()
            it[stringPreferencesKey("default_node_sky")] = node.url()
        }
        app.getSharedPreferences("wallet_prices", Context.MODE_PRIVATE).edit().clear().putString("price_api", prices.url()).commit()
        // WalletPrices keeps its quotes in shared state, so both the cache and the store reference
        // are reset here to stop quotes carrying over from an earlier test.
        WalletPrices.cache.clear()
        WalletPrices.store = null
    }

    val models = mutableListOf<WalletViewModel>()

    @After fun stop() {
        // The models' scopes outlive the test otherwise, and they write the store from the main thread.
        models.forEach { it.viewModelScope.cancel() }
        drainWrites { app.walletDataStore.edit { }; repo.seeds.remove("") }
        node.close()
        prices.close()
    }

    /** What a timed-out wait tells besides the screen. */
    open fun state(): String = ""

    /**
     * Polls about every 50 ms: it waits for Compose to go idle and then tests done. Once the
     * deadline passes it fails with a dump of the whole semantics tree plus state(). Otherwise it
     * runs queued main-looper work and tries again. The seconds * 1000L product is computed as a
     * Long.
     */
    fun waitFor(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            compose.waitForIdle()
            if (done()) return
            // runCatching keeps a failure to print the tree from hiding the timeout; in that case
            // the message shows null for the screen.
            check(System.currentTimeMillis() < end) { "timed out; screen:\n" + runCatching { compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString() }.getOrNull() + "\n" + state() }
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Substring match on the unmerged tree, so "Main" also finds "Main wallet". It is true once
     * any node matches and, unlike onNodeWithText, does not fail when several nodes match.
     */
    fun shown(text: String) = compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    fun tagged(tag: String) = compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    fun click(tag: String) {
        val node = compose.onNodeWithTag(tag, useUnmergedTree = true)
        // performScrollTo throws when the node has no scrollable ancestor; that failure is ignored
        // and the click still goes ahead.
        runCatching { node.performScrollTo() }
        node.performClick()
    }
    fun clickText(text: String) {
        val node = compose.onNodeWithText(text, useUnmergedTree = true)
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /**
     * Blocks for the first value the wallets flow emits and returns that list.
     */
    fun wallets(): List<WalletMeta> = runBlocking { repo.wallets().first() }

    /** A restored SKY wallet "Main" of [phrase] holding [coins] in two outputs. */
    fun fund(coins: Long = 6_000_000, derivation: Derivation = Derivation.STANDARD): WalletMeta {
        val meta = runBlocking { repo.addWallet(repo.coin(CoinSpec.SKY.id)!!, "Main", phrase, true, false, derivation, "", false) }
        // With the default 6_000_000, this puts 2_000_000 (coins / 3) with 100 hours here and
        // 4_000_000 with 200 hours in the next output, both on the first receive address. The
        // second output takes the remainder, so 7 would split into 2 and 5 and still sum to coins.
        node.fund(meta.receiveAddresses[0], coins / 3, 100)
        node.fund(meta.receiveAddresses[0], coins - coins / 3, 200)
        return meta
    }

    /**
     * Queries a copy of CoinSpec.SKY whose nodeUrl is this test's node, the same node fund()
     * credits.
     */
    fun pendingTxids() = runBlocking { repo.pending(CoinSpec.SKY.copy(nodeUrl = node.url())) }.map { it.txid }
}
