package com.lanmerix.skywire.ui.wallet

import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.R
import com.lanmerix.skywire.testing.VisorHost
import com.lanmerix.wallet.Derivation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * The wallet jobs from the start: MainActivity, its nav bar's Wallet tab, the buttons, against the
 * Fiber node stand-in; the phone confirms with biometrics, and the test passes each prompt.
 */
@RunWith(RobolectricTestRunner::class)
class WalletFromStartTest : WalletTestBase() {
    private val host = VisorHost()
    override val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    /** The app's wallet model, which every wallet route shares. */
    private val model get() = ViewModelProvider(compose.activity)[WalletViewModel::class.java]

    @Before fun biometricsEnrolled() = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)

    /** The nav bar's Wallet tab, once the wallet shows [coins] of its balance. */
    private fun openWallet(coins: String) {
        compose.onNodeWithText(app.getString(R.string.tab_wallet)).performClick()
        waitFor { shown(coins) }
    }

    /** Waits for the biometric prompt and passes it. */
    private fun confirm() {
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    @Test fun managesButtonsOpenCreateAndRestoreAndTheBackArrowLeaves() {
        fund()
        openWallet("6 SKY")
        click("wallet_wallets")
        click("manage_create")
        waitFor { tagged("seed_word_12") }
        click("wallet_back")
        click("manage_restore")
        waitFor { tagged("restore_paste") }
        click("wallet_back")
        click("wallet_back")
        waitFor { tagged("wallet_wallets") && !tagged("manage_create") }
    }

    @Test fun sendsToSeveralDestinationsFromChosenOutputsWithHoursOnceConfirmed() {
        fund()
        openWallet("6 SKY")
        clickText("Send")
        waitFor { tagged("send_to") }
        compose.onNodeWithTag("send_to").performTextInput(stranger[0])
        compose.onNodeWithTag("send_amount").performTextInput("1")
        compose.onNodeWithTag("send_hours").performTextInput("3")
        click("send_add_destination")
        compose.onNodeWithTag("dest_address_2").performTextInput(stranger[1])
        compose.onNodeWithTag("dest_amount_2").performTextInput("0.5")
        compose.onNodeWithTag("dest_hours_2").performTextInput("2")
        click("send_coins")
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
        waitFor { shown("1 SKY sent") }
        val txid = model.uiState.value.send.sentTxid!!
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
        waitFor { wallets().singleOrNull()?.name == "Savings" && tagged("wallet_Savings") }
        click("wallet_Savings")
        click("action_Show public keys")
        waitFor { shown("xpub") }
        clickText("Done")
        click("wallet_Savings")
        click("action_Show recovery words")
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        assertFalse(shown(phrase))
        confirm()
        waitFor { tagged("reveal_seed") && shown(phrase) }
        compose.mainClock.advanceTimeBy(61_000)
        waitFor { tagged("wallet_Savings") }
        click("wallet_Savings")
        click("action_Remove wallet")
        clickText("Remove")
        // The wallet leaves the list first, then its seed.
        waitFor { wallets().isEmpty() && runBlocking { repo.seeds.seed(meta.id) } == null }
    }
}
