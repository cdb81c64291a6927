package com.lanmerix.skywire.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanmerix.skywire.ui.wallet.WalletAddCoinScreen
import com.lanmerix.skywire.ui.wallet.WalletHistoryScreen
import com.lanmerix.skywire.ui.wallet.WalletManageScreen
import com.lanmerix.skywire.ui.wallet.WalletNodeInfoScreen
import com.lanmerix.skywire.ui.wallet.WalletNodeScreen
import com.lanmerix.skywire.ui.wallet.WalletReceiveScreen
import com.lanmerix.skywire.ui.wallet.WalletRestoreScreen
import com.lanmerix.skywire.ui.wallet.WalletResultScreen
import com.lanmerix.skywire.ui.wallet.WalletRevealScreen
import com.lanmerix.skywire.ui.wallet.WalletScreen
import com.lanmerix.skywire.ui.wallet.WalletSeedScreen
import com.lanmerix.skywire.ui.wallet.WalletSendScreen
import com.lanmerix.skywire.ui.wallet.WalletTxScreen
import com.lanmerix.skywire.ui.wallet.WalletVerifyScreen
import com.lanmerix.skywire.ui.wallet.WalletViewModel
import kotlin.jvm.functions.Function4

// Wallet navigation destinations: classId selects which Wallet*Screen is shown. Each
// callback is remembered in the composer and rebuilt when the controller (and, where
// used, the model) changes.
class SkywireAppKtExternalSyntheticLambda19(
    private val model: WalletViewModel,
    private val controller: NavHostController,
    private val classId: Int
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    // Returns the remembered value, or stores a fresh one when a key changed or nothing is stored yet.
    private inline fun <T> Composer.rememberKeyed(changed: Boolean, factory: () -> T): T {
        var value = rememberedValue()
        // Composer.Empty is the marker for a slot that has never been written. It is compared by
        // identity, so a stored value that merely equals it is never mistaken for an empty slot.
        if (changed || value === Composer.Empty) {
            value = factory()
            updateRememberedValue(value)
        }
        // The slot holds whatever the factory stored at this position. The cast holds only while
        // each call site keeps producing the same type in the same position.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Remembered values are matched by call order within a branch. Adding, removing or
        // reordering rememberKeyed or changedInstance calls in a branch shifts every later slot in
        // that branch.
        when (classId) {
            0 -> {
                // Each changedInstance call also records the current instance for the next
                // comparison. It must run on every composition, not only when its result is
                // needed.
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda5(controller, 10) }
                val onTxid = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 10) }
                val onConfigureFiat = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 11) }
                WalletHistoryScreen(model, onBack, onTxid, onConfigureFiat, composer, 8)
            }
            1 -> {
                // A missing "txid" argument gives the screen an empty string rather than null. A
                // missing argument bundle does the same.
                val txid = entry.arguments?.getString("txid") ?: ""
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 12) }
                WalletTxScreen(model, txid, onBack, composer, 8)
            }
            2 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 13) }
                val onNode = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 14) }
                WalletNodeScreen(model, onBack, onNode, composer, 8)
            }
            3 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 25) }
                WalletNodeInfoScreen(model, onBack, composer, 8)
            }
            4 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 3) }
                val onAddCoin = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 4) }
                val onReveal = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda5(controller, 2) }
                val onNodeInfo = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 5) }
                WalletManageScreen(model, onBack, onAddCoin, onReveal, onNodeInfo, composer, 8)
            }
            5 -> {
                // As with "txid", a missing "walletId" reaches the screen as an empty string.
                val walletId = entry.arguments?.getString("walletId") ?: ""
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 21) }
                WalletRevealScreen(model, walletId, onBack, composer, 8)
            }
            6 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 17) }
                val onAdded = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 18) }
                WalletAddCoinScreen(model, onBack, onAdded, composer, 8)
            }
            7 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 29) }
                val onHelp = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 0) }
                val onCopyAddr = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 1) }
                val onSend = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 2) }
                val onReceive = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 3) }
                // This callback captures both model and controller, so it is rebuilt when either
                // changes. The non-short-circuit `or` makes both changedInstance calls run every
                // time. With `||`, a changed model would skip the controller check and misalign
                // the slots that follow.
                val onViewTx = composer.rememberKeyed(composer.changedInstance(model) or composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda79(1, model, controller) }
                val onManageWallets = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda5(controller, 9) }
                val onViewNode = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 4) }
                val onViewTxid = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 5) }
                val onViewHistory = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 6) }
                WalletScreen(model, onBack, onHelp, onCopyAddr, onSend, onReceive, onViewTx, onManageWallets, onViewNode, onViewTxid, onViewHistory, composer, 8)
            }
            8 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 19) }
                val onContinue = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 20) }
                WalletSeedScreen(model, onBack, onContinue, composer, 8)
            }
            9 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 7) }
                val onConfirm = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 8) }
                val onRestart = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 9) }
                WalletVerifyScreen(model, onBack, onConfirm, onRestart, composer, 8)
            }
            10 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 8) }
                val onContinue = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 9) }
                WalletRestoreScreen(model, onBack, onContinue, composer, 8)
            }
            11 -> {
                // Keyed on model as well as controller because both are captured here. As with the
                // other two-key callbacks, `or` keeps both checks running.
                val onBack = composer.rememberKeyed(composer.changedInstance(model) or composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda11(model, controller) }
                val onAbout = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 22) }
                WalletReceiveScreen(model, onBack, onAbout, composer, 8)
            }
            12 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 27) }
                val onConfirm = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 28) }
                WalletSendScreen(model, onBack, onConfirm, composer, 8)
            }
            else -> {
                // Every classId outside 0 to 12, including negative values, lands on the result
                // screen.
                val onDone = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 26) }
                // Built with selector 0, while the wallet screen's onViewTx uses 1. Both capture
                // model and controller, so both are keyed on the two of them.
                val onViewTx = composer.rememberKeyed(composer.changedInstance(model) or composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda79(0, model, controller) }
                WalletResultScreen(model, onDone, onViewTx, composer, 8)
            }
        }
    }
}
