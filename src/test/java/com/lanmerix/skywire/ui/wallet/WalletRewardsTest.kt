/*
 * Checks that a wallet's account public key becomes the visor's reward address, using only the
 * manage screen on a bare activity. The wallet is added straight through the repository, with the
 * Fiber node as the SKY default. The reward is asked for twice: first with the core stopped, when
 * the screen refuses, then after CoreService is running and the visor API answers. host.await
 * drives the waits, and the teardown cancels the models' scopes before the node closes.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.testing.VisorHost
import com.lanmerix.skywire.testing.drainWrites
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletRepository
import com.lanmerix.skywire.wallet.walletDataStore
import com.lanmerix.wallet.Derivation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.wallet.FiberNode
import kotlinx.coroutines.cancel
import androidx.lifecycle.viewModelScope

/** Job 60: a wallet's public key becomes the node's reward address, against the visor stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletRewardsTest {
    private val host = VisorHost()
    private val compose = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)
    private val node = FiberNode("SKY", 10, 100_000_000)

    private val models = mutableListOf<WalletViewModel>()

    @After fun stop() {
        // The model's scope outlives the test otherwise, and it writes the store from the main thread.
        models.forEach { it.viewModelScope.cancel() }
        drainWrites { host.app.walletDataStore.edit { }; WalletRepository.get(host.app).seeds.remove("") }
        node.close()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    private fun click(tag: String) = compose.onNodeWithTag(tag, useUnmergedTree = true).performClick()

    @Test fun usesAWalletKeyForTheNodeRewards() {
        val app = host.app
        // The store is cleared so that this node is the only SKY default.
        runBlocking { app.walletDataStore.edit { it.clear(); it[stringPreferencesKey("default_node_sky")] = node.url() } }
        val repo = WalletRepository.get(app)
        val meta = runBlocking {
            repo.addWallet(repo.coin(CoinSpec.SKY.id)!!, "Main", "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about",
                true, false, Derivation.BIP44, "", false)
        }
        val model = WalletViewModel(app).also { models += it }
        // Only the manage screen is composed, and its navigation callbacks do nothing.
        compose.setContent { WalletManageScreen(model, {}, {}, {}, {}) }
        host.await { compose.waitForIdle(); shown("Main") }
        // With the node stopped the address cannot be set.
        click("wallet_Main")
        click("action_Show public keys")
        host.await { compose.waitForIdle(); shown("xpub") }
        click("xpub_reward")
        // Before CoreService starts, setting the reward is refused with this message.
        host.await { compose.waitForIdle(); shown("Start Skywire to set a reward address.") }
        // Five seconds on the compose clock clear the message before the second try.
        compose.mainClock.advanceTimeBy(5_000)
        host.await { compose.waitForIdle(); !shown("Start Skywire") }
        CoreService.start(app, CoreLaunchGuard.bootstrap(app))
        // Waits until the core state is Running and the visor answers a ping; a ping that throws
        // counts as false.
        host.await { CoreServiceState.state.value is CoreState.Running && runBlocking { runCatching { VisorApi.get(app).ping() }.getOrDefault(false) } }
        click("wallet_Main")
        click("action_Show public keys")
        host.await { compose.waitForIdle(); shown("xpub") }
        click("xpub_reward")
        try {
            host.await { compose.waitForIdle(); shown("Reward address saved") }
        } catch (e: IllegalStateException) {
            // On timeout, the failure carries the printed semantics tree of every root, so the
            // screen's state shows in the report.
            throw AssertionError(compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(), e)
        }
        val xpub = runBlocking { repo.extendedPublicKeys(meta.id) }!!.account
        // The visor's reward address must be the account-level extended public key.
        assertEquals(xpub, runBlocking { VisorApi.get(app).rewardAddress() })
    }
}
