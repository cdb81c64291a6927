/*
 * Builds a text button whose click runs a WalletManageLambda48 in its wallet-removal mode; the
 * action is kept in the composer's remembered slot, and the button label comes from
 * walletManageLambda3.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.TextButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.wallet.WalletMeta

import kotlinx.coroutines.CoroutineScope
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.composable

/**
 * Captures the snackbar state, the action-sheet state, the view model, the wallet, the message and
 * the scope that the removal action needs.
 */
internal class WalletManageLambda14(private val snackbarState: SnackbarHostState, private val actionState: MutableState<WalletMeta?>, private val viewModel: WalletViewModel, private val meta: WalletMeta, private val text: String, private val scope: CoroutineScope) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // The remove action is remembered until the view model, wallet, scope or message changes
            val invalid = composer.changedInstance(viewModel) or composer.changedInstance(meta) or composer.changedInstance(scope) or composer.changed(text)
            // Composer.Empty marks the first composition, when nothing has been stored yet.
            var onRemove = composer.rememberedValue()
            if (invalid || onRemove === Composer.Empty) {
                // snackbarState and actionState are not among the checked keys, so the stored
                // action keeps the instances it was built with until one of the four keys changes.
                val action = WalletManageLambda48(snackbarState, actionState, viewModel, meta, text, scope)
                composer.updateRememberedValue(action)
                onRemove = action
            }
            compose(composer) { TextButton(onRemove as Function0<Unit>, content = composable(walletManageLambda3)) }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
