/*
 * Drives the wallet screens through a NavHost built in the test with the same routes as the app's
 * route table, all sharing one WalletViewModel. A test either calls open alone, or calls funded
 * first so that open reuses the funded model. Each test then clicks through the screens and checks
 * the model's state, the repository's stored wallets and seeds, and the node's pending set.
 * Creating, restoring, the balance and its USD value, receiving, offline signing and an ether send
 * are covered.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.ClipData
import android.content.ClipboardManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.ui.SkywireAppKtExternalSyntheticLambda11
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.skywire.wallet.walletDataStore
import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.KeySource
import com.lanmerix.wallet.lanmerix.SkyFiberWalletCore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.wallet.EvmNode
import java.math.BigInteger

/**
 * The wallet jobs (51–59) through their screens on the wallet routes (a NavHost wired as the app's
 * route table wires them), against the Fiber node and price stand-ins; sending, the history and its
 * export, managing wallets, coins and nodes run from MainActivity in [WalletFromStartTest].
 */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest : WalletTestBase() {
    /**
     * A bare activity: the screens come from open's setContent, not from MainActivity.
     */
    @get:Rule override val compose = createAndroidComposeRule<ComponentActivity>()

    private lateinit var model: WalletViewModel
    private lateinit var nav: NavHostController

    /** The wallet routes as the app's NavHost has them, starting at [start]. */
    private fun open(start: String = "wallet") {
        // A model made earlier by funded is kept, so funding must come before open. Every model
        // made is added to models.
        if (!::model.isInitialized) model = WalletViewModel(app).also { models += it }
        compose.setContent {
            nav = rememberNavController()
            val pop: () -> Unit = { nav.popBackStack() }
            NavHost(nav, start) {
                composable("wallet") {
                    WalletScreen(model, pop, { nav.navigate("wallet/create") }, { nav.navigate("wallet/restore") }, { nav.navigate("wallet/receive") },
                        { nav.navigate("wallet/send") }, { model.filterHistoryBy(null); nav.navigate("wallet/history") }, { nav.navigate("wallet/tx/$it") },
                        { nav.navigate("wallet/wallets") }, { nav.navigate("wallet/node") }, { nav.navigate("wallet/addcoin") })
                }
                composable("wallet/create") { WalletSeedScreen(model, { nav.navigate("wallet/verify") }, pop) }
                composable("wallet/verify") { WalletVerifyScreen(model, pop, pop, pop) }
                composable("wallet/restore") { WalletRestoreScreen(model, pop, pop) }
                composable("wallet/receive") { WalletReceiveScreen(model, SkywireAppKtExternalSyntheticLambda11(model, nav), pop) }
                composable("wallet/send") { WalletSendScreen(model, { nav.navigate("wallet/result") }, pop) }
                composable("wallet/result") { WalletResultScreen(model, pop) { model.filterHistoryBy(null); nav.navigate("wallet/history") } }
                composable("wallet/addcoin") { WalletAddCoinScreen(model, pop, pop) }
                composable("wallet/history") { WalletHistoryScreen(model, { nav.navigate("wallet/tx/$it") }, { nav.navigate("wallet/receive") }, pop) }
                // A missing txid argument becomes an empty string.
                composable("wallet/tx/{txid}") { WalletTxScreen(model, it.arguments?.getString("txid") ?: "", pop) }
                composable("wallet/node") { WalletNodeScreen(model, { nav.navigate("wallet/nodeinfo") }, pop) }
                composable("wallet/nodeinfo") { WalletNodeInfoScreen(model, pop) }
                composable("wallet/wallets") { WalletManageScreen(model, { nav.navigate("wallet/create") }, { nav.navigate("wallet/restore") }, { nav.navigate("wallet/reveal/$it") }, pop) }
                composable("wallet/reveal/{walletId}") { WalletRevealScreen(model, it.arguments?.getString("walletId") ?: "", pop) }
            }
        }
        // open returns only once the model is ready, so the first click never lands on a loading
        // screen.
        waitFor { model.uiState.value.ready }
    }

    /**
     * Null until the NavHost has composed its first destination.
     */
    private val route get() = nav.currentBackStackEntry?.destination?.route

    /**
     * Builds a one-line summary of the route and model state. Both lateinits are checked first, so
     * it also works before open or funded, printing '-' instead.
     */
    override fun state() = "model: ${if (::model.isInitialized) model.uiState.value.run { "route=${if (::nav.isInitialized) route else "-"} wallets=${wallets().size} restoring=$restoring message=$message txs=${snapshot?.txs?.size} send.error=${send.planError}" } else "-"}"

    /** A funded wallet (see [fund]), active in a fresh model. */
    private fun funded(coins: Long = 6_000_000, derivation: Derivation = Derivation.STANDARD): WalletMeta {
        val meta = fund(coins, derivation)
        // A fresh model made after fund, so it loads the wallet just stored.
        model = WalletViewModel(app).also { models += it }
        // Waits until that wallet is active and its confirmed balance equals coins, for example
        // 6_000_000 for the default 6 SKY.
        waitFor { model.uiState.value.active?.id == meta.id && model.uiState.value.snapshot?.confirmed == coins }
        return meta
    }

    @Test fun createsAWalletAndPassesTheSeedQuiz() {
        open()
        click("wallet_create")
        waitFor { tagged("seed_word_12") }
        val draft = model.uiState.value.draft
        // Quiz positions count from 1, hence the answer for position n is words[n - 1].
        val words = draft.seed!!.split(" ")
        click("wallet_seed_continue")
        val (first, second, third) = draft.quizPositions
        compose.onNodeWithTag("quiz_$first").performTextInput(words[first - 1])
        compose.onNodeWithTag("quiz_$second").performTextInput("wrong")
        compose.onNodeWithTag("quiz_$third").performTextInput(words[third - 1])
        click("wallet_verify_activate")
        waitFor { shown("Word $second is wrong") }
        // A failed quiz stores no wallet.
        assertTrue(wallets().isEmpty())
        compose.onNodeWithTag("quiz_$second").performTextReplacement(words[second - 1])
        click("wallet_verify_activate")
        // Passing the quiz pops back to the wallet route with the wallet stored.
        waitFor { route == "wallet" && wallets().isNotEmpty() }
        val meta = wallets().single()
        assertEquals(CoinSpec.SKY.id, meta.coinId)
        assertEquals(draft.seed, runBlocking { repo.seeds.seed(meta.id) })
        waitFor { tagged("wallet_balance") }
    }

    @Test fun restoresAWalletFromItsWordsAndFindsItsUsedAddresses() {
        // Derives three receive addresses for the phrase under BIP44 straight from the wallet
        // core, as the expected list.
        val book = SkyFiberWalletCore(listOf(node.url()), "SKY").deriveAddresses(KeySource(phrase, "", Derivation.BIP44), 3, 0)
        // Only the third address (index 2) holds coins, so seeing 4 SKY after the restore shows it
        // looked past two unused addresses.
        node.fund(book.receive[2], 4_000_000, 100)
        open()
        click("wallet_restore")
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", phrase))
        click("restore_paste")
        compose.onNodeWithText("BIP44").performScrollTo().performClick()
        click("wallet_restore_action")
        waitFor { route == "wallet" && wallets().isNotEmpty() }
        val meta = wallets().single()
        assertEquals(Derivation.BIP44, meta.derivation)
        // The restored wallet's first three receive addresses must match the derived ones, in
        // order.
        assertEquals(book.receive, meta.receiveAddresses.take(3))
        waitFor { shown("4 SKY") }
    }

    @Test fun showsTheBalanceRefreshesItAndItsUsdValue() {
        runBlocking { AppPreferences(app).putBoolean("wallet_usd_prices", true) }
        // With USD prices on and SKY priced at 2.5, 4 SKY reads $10.00.
        prices.price("sky-lanmerix", 2.5)
        val meta = funded(4_000_000)
        open()
        waitFor { shown("4 SKY") && shown("$10.00") }
        node.fund(meta.receiveAddresses[0], 1_500_000, 100)
        click("wallet_refresh")
        // Funding 1_500_000 more units makes 5.5 SKY, and 5.5 × 2.5 gives $13.75.
        waitFor { shown("5.5 SKY") && shown("$13.75") }
        assertTrue(prices.asked("sky-lanmerix") >= 1)
    }

    @Test fun receivesAtAnAddressWithAPaymentRequest() {
        val meta = funded()
        open()
        clickText("Receive")
        waitFor { route == "wallet/receive" && shown(meta.receiveAddresses[0]) }
        clickText("More")
        compose.onNodeWithTag("wallet_request_amount").performTextInput("1.5")
        // The request link is the address followed by the amount as typed.
        waitFor { tagged("wallet_qr") && shown("lanmerix:${meta.receiveAddresses[0]}?amount=1.5") }
        // A fresh address, made from the wallet's actions, becomes the one shown.
        compose.onNodeWithTag("wallet_back").performClick()
        click("wallet_wallets")
        click("wallet_Main")
        click("action_New address")
        // The New address action adds a second receive address to the single wallet.
        waitFor { wallets().singleOrNull()?.receiveAddresses?.size == 2 }
        compose.onNodeWithTag("wallet_back").performClick()
        clickText("Receive")
        // Receive must now show the second address (index 1).
        waitFor { wallets().singleOrNull()?.receiveAddresses?.getOrNull(1)?.let { shown(it) } == true }
    }

    @Test fun signsOfflineAndBroadcastsTheRawTransaction() {
        funded()
        open("wallet/send")
        val clip = app.getSystemService(ClipboardManager::class.java)!!
        compose.onNodeWithTag("send_to").performTextInput(stranger[0])
        compose.onNodeWithTag("send_amount").performTextInput("2")
        click("send_review")
        waitFor { tagged("review_sheet") }
        click("review_unsigned")
        waitFor { tagged("wallet_hex") }
        click("review_copy_hex")
        val unsigned = clip.primaryClip!!.getItemAt(0).text.toString()
        click("review_back")
        click("send_menu")
        click("menu_offline_sign")
        // Paste reads the clipboard, which still holds the unsigned hex from review_copy_hex.
        clickText("Paste")
        click("offline_go")
        waitFor { tagged("offline_copy") }
        click("offline_copy")
        val signed = clip.primaryClip!!.getItemAt(0).text.toString()
        // The signed hex carries more than the unsigned one. Offline signing broadcasts nothing,
        // so the node has no pending transaction.
        assertTrue(signed.length > unsigned.length)
        assertTrue(pendingTxids().isEmpty())
        click("offline_done")
        click("send_menu")
        click("menu_offline_broadcast")
        // The clipboard now holds the signed hex from offline_copy, and broadcasting it leaves
        // exactly one pending transaction.
        clickText("Paste")
        click("offline_go")
        waitFor { pendingTxids().size == 1 }
    }

    @Test fun sendsEtherAtTheChosenGasLevel() {
        val evm = EvmNode(1, BigInteger.TEN.pow(9).multiply(BigInteger.valueOf(20)))
        runBlocking {
            app.walletDataStore.edit {
                // The ETH node and indexer defaults point at the EVM node, with the indexer under
                // /api.
                it[stringPreferencesKey("default_node_eth")] = evm.url()
                it[stringPreferencesKey("default_indexer_eth")] = evm.url() + "/api"
            }
        }
        val eth = runBlocking { repo.coin(CoinSpec.ETH.id)!! }
        val meta = runBlocking { repo.addWallet(eth, "Ether", phrase, true, false, Derivation.BIP44, "", false) }
        // 10^18 wei is funded and the model reads it as confirmed 1_000_000_000, so ether balances
        // here count in units of 10^9 wei.
        evm.fund(null, meta.receiveAddresses[0], BigInteger.TEN.pow(18))
        runBlocking { repo.setSelectedCoin(eth.id) }
        model = WalletViewModel(app).also { models += it }
        // The ETH coin must be selected and the funded balance seen before the send screen opens.
        waitFor { model.uiState.value.coin.id == eth.id && model.uiState.value.snapshot?.confirmed == 1_000_000_000L }
        open("wallet/send")
        compose.onNodeWithTag("send_to").performTextInput("0x742d35cc6634c0532925a3b844bc454e4438f44e")
        compose.onNodeWithTag("send_amount").performTextInput("0.1")
        click("fee_Fast")
        click("send_review")
        waitFor { tagged("review_sheet") }
        assertEquals(525_000L, model.uiState.value.send.plan!!.fee) // 21000 gas at 25 gwei, the fast level
        click("review_sign")
        waitFor { route == "wallet/result" }
        evm.mine()
        // 0.1 ether is 100_000_000 of those units, so after mining the balance is 1_000_000_000 -
        // 100_000_000 - 525_000 = 899_475_000.
        waitFor { runBlocking { repo.refresh(meta.id) }.confirmed == 1_000_000_000L - 100_000_000L - 525_000L }
        evm.close()
    }
}
