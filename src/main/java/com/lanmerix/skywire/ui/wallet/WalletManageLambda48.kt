/*
 * One click action with two modes picked by classId: mode 0 removes a wallet, and mode 1 copies
 * text and shows feedback. Both constructors store their arguments in the shared untyped fields
 * owner, item and detail. invoke casts these back by mode, so each field's real type depends on
 * which constructor ran.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.lanmerix.skywire.wallet.WalletMeta

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WalletManageLambda48 : Function0<Unit> {
    private val classId: Int
    private val owner: Any
    private val item: Any
    private val detail: Any
    private val scope: CoroutineScope
    private val snackbarState: SnackbarHostState
    private val text: String
    private val displayText: String

    /**
     * In removal mode, owner is the view model, item is the wallet, detail is the action-sheet
     * state, and displayText equals text.
     */
    constructor(snackbarState: SnackbarHostState, actionState: MutableState<WalletMeta?>, viewModel: WalletViewModel, meta: WalletMeta, text: String, scope: CoroutineScope) {
        classId = 0
        owner = viewModel
        item = meta
        detail = actionState
        this.scope = scope
        this.snackbarState = snackbarState
        this.text = text
        this.displayText = text
    }

    /**
     * classId 1 copies text. The copy feedback compares displayText with it to pick its message.
     */
    constructor(snackbarState: SnackbarHostState, clipboard: ClipboardManager, text: String, displayText: String, label: String, message: String, scope: CoroutineScope) {
        classId = 1
        this.text = text
        this.displayText = displayText
        owner = clipboard
        this.scope = scope
        this.snackbarState = snackbarState
        item = label
        detail = message
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        when (classId) {
            0 -> {
                val viewModel = owner as WalletViewModel
                val meta = item as WalletMeta
                (detail as MutableState<Any?>).value = null
                val id = meta.id
                // The completion callback for removeWallet is built from the scope, the snackbar
                // state and the message.
                val onRemoved = WalletSendKtExternalSyntheticLambda16(scope, snackbarState, text, 3) as (String) -> Unit
                viewModel.action { viewModel.removeWallet(id, onRemoved) }
            }
            else -> {
                val clipboard = owner as ClipboardManager
                val label = item as String
                val message = detail as String
                val copied = text
                val shown = displayText
                // The clipboard gets the full text; the feedback coroutine then receives both
                // texts, the label and the message.
                clipboard.setText(AnnotatedString(copied))
                scope.launch { showCopyFeedback(snackbarState, copied, shown, label, message) }
            }
        }
    }
}
