/*
 * Runs the wallet from MainActivity's Wallet tab: managing, sending, wallet actions, history and
 * export, and adding nodes and coins. Each test funds a wallet through the base class and opens
 * the tab once the balance shows. Confirmations pass through the shadowed biometric prompt.
 * Pickers and the scanner are answered through the activity's start-for-result shadow, and picked
 * files are served through the content resolver. The screens and these tests read the same
 * WalletViewModel, taken from the activity.
 */
package com.lanmerix.skywire.ui.wallet

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.client.android.Intents
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.R
import com.lanmerix.skywire.testing.VisorHost
import com.lanmerix.skywire.testing.fitsOnOneLine
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.wallet.Derivation
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.wallet.FiberNode

/**
 * The wallet jobs from the start: MainActivity, its nav bar's Wallet tab, the buttons, against the
 * Fiber node stand-in; the phone confirms with biometrics, and the test passes each prompt.
 */
@RunWith(RobolectricTestRunner::class)
class WalletFromStartTest : WalletTestBase() {
    /**
     * The visor host is the outer rule, so it is up before the activity launches and stays up
     * while the activity closes.
     */
    private val host = VisorHost()
    override val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    /** The app's wallet model, which every wallet route shares. */
    private val model get() = ViewModelProvider(compose.activity)[WalletViewModel::class.java]

    /**
     * Runs before each test, so the app's biometric check finds an enrolled phone and shows a
     * prompt.
     */
    @Before fun biometricsEnrolled() = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)

    /** The nav bar's Wallet tab, once the wallet shows [coins] of its balance. */
    private fun openWallet(coins: String) {
        compose.onNodeWithText(app.getString(R.string.tab_wallet)).performClick()
        // Returns only once the balance text is on screen, so the caller acts on a loaded
        // snapshot.
        waitFor { shown(coins) }
    }

    /** Waits for the biometric prompt and passes it. */
    private fun confirm() {
        // The prompt appears asynchronously after the click, and authenticating earlier would find
        // no session to pass.
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    /** Answers the activity the screen started for a result (a picker, the scanner) with [data]; the intent it was started with. */
    private fun answer(data: Intent): Intent {
        // Takes the pending start-for-result request and replies under that same intent, so the
        // screen's launcher receives the result as its own.
        val asked = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(asked.intent, Activity.RESULT_OK, data)
        return asked.intent
    }

    /** [file] as a content URI, as the system's document and photo pickers return one. */
    private fun picked(file: File): Intent {
        val uri = Uri.parse("content://picked/${file.name}")
        // Registering both an input and an output supplier lets the same URI serve a read (the
        // icon picker) and a write (the export), both backed by a real file.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(app.contentResolver).registerOutputStreamSupplier(uri) { file.outputStream() }
        return Intent().setData(uri)
    }

    /**
     * Native graphics lets fitsOnOneLine measure real glyph widths for the button labels below.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone does
    @Test fun managesButtonsOpenCreateAndRestoreAndTheBackArrowLeaves() {
        fund()
        openWallet("6 SKY")
        click("wallet_wallets")
        waitFor { tagged("manage_create") }
        listOf("Create a new wallet", "Restore a wallet").forEach { assertTrue(it, compose.fitsOnOneLine(it)) }
        click("manage_create")
        waitFor { tagged("seed_word_12") }
        // From the seed screen, back returns to the manage screen. From restore, two backs reach
        // the wallet home.
        click("wallet_back")
        click("manage_restore")
        waitFor { tagged("restore_paste") }
        click("wallet_back")
        click("wallet_back")
        // The wallet home is recognised by its wallets button with no manage button left on
        // screen.
        waitFor { tagged("wallet_wallets") && !tagged("manage_create") }
    }

    @Test fun sendsToSeveralDestinationsFromChosenOutputsWithHoursOnceConfirmed() {
        fund()
        openWallet("6 SKY")
        clickText("Send")
        waitFor { tagged("send_to") }
        // The first destination comes from a scanned payment link; a scanner the app doesn't declare would not start.
        // A value with a stray % is passed over.
        shadowOf(app).checkActivities(true)
        click("send_scan")
        // The link gives the first stranger's address with amount 1 and hours 3. The test goes on
        // only once the model's destination matches that address.
        answer(Intent().putExtra(Intents.Scan.RESULT, "lanmerix:${stranger[0]}?amount=1&hours=3&label=100%"))
        waitFor { model.uiState.value.send.to == stranger[0] }
        click("send_add_destination")
        compose.onNodeWithTag("dest_address_2").performTextInput(stranger[1])
        compose.onNodeWithTag("dest_amount_2").performTextInput("0.5")
        compose.onNodeWithTag("dest_hours_2").performTextInput("2")
        click("send_coins")
        // The wallet's coins sit in two outputs. The test clicks the one labelled 4 SKY, which
        // must be the larger, and expects it to be the only input.
        waitFor { model.uiState.value.send.utxos.size == 2 }
        val big = model.uiState.value.send.utxos.maxBy { it.coins }
        compose.onNodeWithText("4 SKY", useUnmergedTree = true).performClick()
        click("utxo_done")
        assertEquals(setOf(big.uxid), model.uiState.value.send.inputs)
        click("send_review")
        waitFor { tagged("review_sheet") }
        click("review_sign")
        // Nothing is signed before the confirm passes.
        confirm()
        // 1.5 SKY is the scanned 1 plus the added 0.5, and sentCount 2 counts the two
        // destinations.
        waitFor { shown("1.5 SKY sent") }
        val txid = model.uiState.value.send.sentTxid!!
        // The broadcast transaction must be the only one pending on the node.
        assertEquals(listOf(txid), pendingTxids())
        assertEquals(2, model.uiState.value.send.sentCount)
    }

    @Test fun managesWalletsRenameKeysRevealOnceConfirmedAndRemove() {
        val meta = fund(derivation = Derivation.BIP44)
        openWallet("6 SKY")
        click("wallet_wallets")
        click("wallet_Main")
        click("action_Rename")
        compose.onNodeWithTag("wallet_rename_field").performTextReplacement("Savings")
        clickText("Rename")
        // The new name must reach both the repository's single wallet and the list tag, which is
        // built from the name.
        waitFor { wallets().singleOrNull()?.name == "Savings" && tagged("wallet_Savings") }
        click("wallet_Savings")
        click("action_Show public keys")
        waitFor { shown("xpub") }
        clickText("Done")
        click("wallet_Savings")
        click("action_Show recovery words")
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // While the prompt is up, the recovery words must not be on screen yet.
        assertFalse(shown(phrase))
        confirm()
        waitFor { tagged("reveal_seed") && shown(phrase) }
        // Moving the compose clock 61 seconds on makes the reveal screen close by itself and
        // return to the wallet list.
        compose.mainClock.advanceTimeBy(61_000)
        waitFor { tagged("wallet_Savings") }
        click("wallet_Savings")
        click("action_Remove wallet")
        clickText("Remove")
        // The wallet leaves the list first, then its seed.
        waitFor { wallets().isEmpty() && runBlocking { repo.seeds.seed(meta.id) } == null }
    }

    /** An outgoing payment of [coins] from [meta] to the first stranger, mined. */
    private fun paid(meta: WalletMeta, coins: Long): String = runBlocking {
        // Plans the payment to the first stranger with every optional setting left null, empty or
        // false, then signs and broadcasts it. Mining right after confirms the payment, and the
        // broadcast's return value serves as the txid.
        val plan = repo.plan(meta.id, stranger[0], coins, null, false, null, emptySet(), null, arrayListOf(), null, java.math.BigDecimal("0.5"), null)
        repo.signAndBroadcast(meta.id, plan).also { node.mine() }
    }

    @Test fun showsTheHistoryFilteredAndATransactionAndExportsTheAddresses() {
        val meta = fund()
        // One SKY is 1_000_000 units, so paying 1_000_000 from 6 SKY leaves the 5 SKY the tab
        // waits for.
        val sent = paid(meta, 1_000_000)
        openWallet("5 SKY")
        // See all is clicked only once the snapshot holds three transactions, so the history has
        // both sent and incoming entries to filter.
        waitFor { model.uiState.value.snapshot?.txs?.size == 3 }
        clickText("See all")
        waitFor { tagged("history_list") && tagged("tx_$sent") }
        clickText("Sent")
        // With Sent chosen, the sent transaction stays on screen and none of the incoming ones has
        // a tag.
        waitFor { tagged("tx_$sent") && model.uiState.value.snapshot!!.txs.filter { it.incoming }.none { tagged("tx_${it.txid}") } }
        clickText("Received")
        waitFor { !tagged("tx_$sent") }
        clickText("All addresses")
        click("history_address_${meta.receiveAddresses[0]}")
        waitFor { model.uiState.value.historyAddress == meta.receiveAddresses[0] }
        clickText("All")
        click("tx_$sent")
        waitFor { tagged("tx_detail") }
        click("tx_copy")
        // Copying from the detail puts exactly the txid on the clipboard.
        assertEquals(sent, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        // The wallet's addresses, exported to a file the user picks.
        click("wallet_back")
        click("wallet_back")
        click("wallet_wallets")
        click("wallet_Main")
        assertTrue(shown("addresses to a file, one a line"))
        click("action_Export wallet")
        val file = File(app.cacheDir, "Main.csv")
        // The export must start a create-document request. answer returns that intent to check its
        // action and replies with the cache file's URI.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, answer(picked(file)).action)
        // The file must hold the receive addresses one per line, with no trailing newline.
        waitFor { file.exists() && file.readText() == meta.receiveAddresses.joinToString("\n") }
    }

    @Test fun addsCoinsWithAnIconAndNodesAndShowsWhatTheNodeReports() {
        val meta = fund()
        val other = FiberNode("SKY", 10, 100_000_000)
        // The peer is added on the shipped node before the tab opens, for the network tab to list.
        node.peer("10.0.0.7:6000", 42, true)
        openWallet("6 SKY")
        // Broadcast but not mined, so it stays in the pending tab until it is deleted below.
        val pending = runBlocking {
            repo.signAndBroadcast(meta.id, repo.plan(meta.id, stranger[0], 1_000_000, null, false, null, emptySet(), null, arrayListOf(), null, java.math.BigDecimal("0.5"), null))
        }
        click("wallet_node")
        compose.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextInput(other.url())
        clickText("Add node")
        // The added node must be the only URL in the model's list; the shipped node is not part of
        // it.
        waitFor { model.uiState.value.nodeUrls == listOf(other.url()) }
        // Failover: with the added node down, the shipped one answers.
        other.failing = true
        // With the added node failing, the refresh must still succeed through the shipped node, so
        // node info can load.
        runBlocking { repo.refresh(meta.id) }
        clickText("Node info")
        waitFor { shown("Blocks") }
        click("tab_NETWORK")
        waitFor { tagged("peer_10.0.0.7:6000") }
        click("tab_PENDING")
        waitFor { tagged("pending_$pending") }
        click("pending_delete_$pending")
        // Deleting from the pending tab must empty the node's pending set.
        waitFor { pendingTxids().isEmpty() }
        // A Fiber coin named by its node, with an icon from the photo picker, then an ERC-20 token, from the coin picker.
        val coinNode = FiberNode("GOLD", 10, 1_000)
        click("wallet_back")
        click("wallet_back")
        click("wallet_coin_chip")
        click("wallet_add_coin")
        compose.onNodeWithTag("field_Node address").performTextInput(coinNode.url())
        // A 300 by 200 RGB PNG written to the cache is the picked icon.
        val image = File(app.cacheDir, "gold.png").also { ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", it) }
        clickText(app.getString(R.string.wallet_add_coin_icon_pick))
        answer(picked(image))
        waitFor { shown(app.getString(R.string.wallet_add_coin_icon_clear)) }
        clickText("Add")
        waitFor { model.uiState.value.coin.ticker == "GOLD" && tagged("wallet_coin_chip") }
        // The icon must land in the app's coin_icons folder under the name the coin stores.
        assertTrue(File(app.filesDir, "coin_icons/" + model.uiState.value.coin.icon).isFile)
        click("wallet_coin_chip")
        click("wallet_add_coin")
        waitFor { shown("ERC-20 token") }
        clickText("ERC-20 token")
        compose.onNodeWithTag("field_Name").performTextInput("Tether")
        compose.onNodeWithTag("field_Ticker").performTextInput("USDT")
        compose.onNodeWithTag("field_Contract address").performTextInput("0xdac17f958d2ee523a2206206994597c13d831ec7")
        compose.onNodeWithTag("field_Decimals").performTextInput("6")
        clickText("Add")
        // The ERC-20 coin becomes the selected coin, with the 6 typed as its decimals.
        waitFor { model.uiState.value.coin.ticker == "USDT" && model.uiState.value.coin.tokenDecimals == 6 }
        other.close()
        coinNode.close()
    }
}
