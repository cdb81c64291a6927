/*
 * Renders one wallet navigation destination: invoke receives the animated scope, the back-stack
 * entry, the composer and the change flags, and classId, fixed at construction, picks the branch
 * that runs. Each branch first builds its navigation callbacks through rememberKeyed, so a
 * callback object is created once and reused until the NavHostController instance, and for a few
 * callbacks the WalletViewModel too, differs from the one seen in the previous composition. Only
 * branches 1 and 5 read route arguments from the entry. The model is then passed with the
 * callbacks into the selected wallet screen.
 */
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
        // Remembered values are positional in the composer's slot table, so each branch must call
        // rememberKeyed the same number of times and in the same order on every recomposition, or
        // a call would read another callback's slot.
        var value = rememberedValue()
        // Composer.Empty marks a slot never written, as on first composition; changed forces a
        // rebuild even when a value exists, for example after a new controller instance arrives.
        if (changed || value === Composer.Empty) {
            value = factory()
            // Writing back into the same slot is what lets the next recomposition return this
            // exact object instead of allocating a new one.
            updateRememberedValue(value)
        }
        // The cast holds only because the slot was last written by this same call site with the
        // same factory type.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /**
     * scope and changed are not read here; entry is read only for its arguments bundle in branches
     * 1 and 5.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Since classId never changes for an instance, a given destination always takes the same
        // branch, which keeps the slot layout stable between recompositions.
        when (classId) {
            0 -> {
                // changedInstance compares the controller by identity with the one recorded at
                // this position and records the new one; with an unchanged controller it returns
                // false, the cached callback comes back, and the screen gets the same reference.
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda5(controller, 10) }
                val onTxid = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 10) }
                val onConfigureFiat = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 11) }
                // model is passed directly without remembering, so the screen sees whatever
                // instance this object was built with.
                compose(composer) { WalletHistoryScreen(model, onBack as (String) -> Unit, onTxid, onConfigureFiat) }
            }
            1 -> {
                // A missing arguments bundle or a missing txid key both become the empty string,
                // which is what WalletTxScreen then receives.
                val txid = entry.arguments?.getString("txid") ?: ""
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 12) }
                compose(composer) { WalletTxScreen(model, txid, onBack) }
            }
            2 -> {
                // Both callbacks here are the same type and differ only in the integer passed with
                // the controller, so that integer is what separates back from node navigation.
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 13) }
                val onNode = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 14) }
                compose(composer) { WalletNodeScreen(model, onBack as () -> Unit, onNode as () -> Unit) }
            }
            3 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 25) }
                compose(composer) { WalletNodeInfoScreen(model, onBack as () -> Unit) }
            }
            4 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 3) }
                val onAddCoin = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 4) }
                val onReveal = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda5(controller, 2) }
                val onNodeInfo = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 5) }
                // onReveal is cast to take a String while the other three take no argument,
                // matching WalletManageScreen's parameter order.
                compose(composer) { WalletManageScreen(model, onBack as () -> Unit, onAddCoin as () -> Unit, onReveal as (String) -> Unit, onNodeInfo as () -> Unit) }
            }
            5 -> {
                // Same fallback as txid: no bundle or no walletId key yields the empty string.
                val walletId = entry.arguments?.getString("walletId") ?: ""
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 21) }
                compose(composer) { WalletRevealScreen(model, walletId, onBack as () -> Unit) }
            }
            6 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 17) }
                val onAdded = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 18) }
                compose(composer) { WalletAddCoinScreen(model, onBack as () -> Unit, onAdded as () -> Unit) }
            }
            7 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 29) }
                val onHelp = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 0) }
                val onCopyAddr = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 1) }
                val onSend = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 2) }
                val onReceive = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 3) }
                // The non-short-circuit or makes both changedInstance calls run every time, so
                // both slots are read and updated even when the model already changed; with || the
                // controller check could be skipped and the slot layout would shift.
                val onViewTx = composer.rememberKeyed(composer.changedInstance(model) or composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda79(1, model, controller) }
                val onManageWallets = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda5(controller, 9) }
                val onViewNode = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 4) }
                val onViewTxid = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 5) }
                val onViewHistory = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 6) }
                // Eleven callbacks go to WalletScreen positionally, so their order here must match
                // its parameters; only onBack, onViewTx and onManageWallets need a cast.
                compose(composer) { WalletScreen(model, onBack as () -> Unit, onHelp, onCopyAddr, onSend, onReceive, onViewTx as () -> Unit, onManageWallets as (String) -> Unit, onViewNode, onViewTxid, onViewHistory) }
            }
            8 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 19) }
                val onContinue = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 20) }
                compose(composer) { WalletSeedScreen(model, onBack as () -> Unit, onContinue as () -> Unit) }
            }
            9 -> {
                // These three callbacks are passed to WalletVerifyScreen without a cast, unlike
                // most other branches.
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 7) }
                val onConfirm = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 8) }
                val onRestart = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppLambda83(controller, 9) }
                compose(composer) { WalletVerifyScreen(model, onBack, onConfirm, onRestart) }
            }
            10 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 8) }
                val onContinue = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 9) }
                compose(composer) { WalletRestoreScreen(model, onBack as () -> Unit, onContinue as () -> Unit) }
            }
            11 -> {
                // onBack depends on the model as well as the controller, so a new model instance
                // rebuilds it while onAbout stays cached.
                val onBack = composer.rememberKeyed(composer.changedInstance(model) or composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda11(model, controller) }
                val onAbout = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 22) }
                compose(composer) { WalletReceiveScreen(model, onBack, onAbout as () -> Unit) }
            }
            12 -> {
                val onBack = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 27) }
                val onConfirm = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 28) }
                compose(composer) { WalletSendScreen(model, onBack as () -> Unit, onConfirm as () -> Unit) }
            }
            else -> {
                // Reached for classId 13 and any other value not listed above, including
                // negatives, so an unexpected id shows WalletResultScreen.
                val onDone = composer.rememberKeyed(composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda6(controller, 26) }
                // Built with 0 here and with 1 in branch 7, keyed on both model and controller
                // exactly as there.
                val onViewTx = composer.rememberKeyed(composer.changedInstance(model) or composer.changedInstance(controller)) { SkywireAppKtExternalSyntheticLambda79(0, model, controller) }
                compose(composer) { WalletResultScreen(model, onDone as () -> Unit, onViewTx as () -> Unit) }
            }
        }
    }
}
