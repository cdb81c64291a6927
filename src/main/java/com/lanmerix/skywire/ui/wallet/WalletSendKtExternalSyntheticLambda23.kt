/*
 * Runs one of six no-argument actions chosen by kind: fetching unsigned hex in a coroutine,
 * confirming a reveal or a send with biometrics, starting a CSV export, checking node sync before
 * building a send plan, or filling the send form from the clipboard. Four captured slots hold the
 * inputs. The three constructors place them so that each branch's casts find the expected types.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager

import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.wallet.NodeInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class WalletSendKtExternalSyntheticLambda23 : Function0<Any?> {
    /**
     * Kind selects the branch. Only the first constructor fixes it, at 4; the other two take it
     * from the caller.
     */
    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val scope = first as CoroutineScope
                val viewModel = second as WalletViewModel
                val state = third as MutableState<*>
                val state1 = fourth as MutableState<*>
                // The two states are cast to String? and Boolean holders inside the coroutine,
                // where fetchUnsignedHex receives them.
                scope.launch { fetchUnsignedHex(viewModel, state as MutableState<String?>, state1 as MutableState<Boolean>) }
                return Unit
            }
            1 -> {
                val context = first as Context
                val wallet = second as WalletMeta
                val state = third as MutableState<Any?>
                val function = fourth as Function1<*, *>
                // The dialog state is cleared before confirmWithBiometrics is called. The callback
                // built from function and wallet is handed to it.
                state.value = null
                val title = context.getString(R.string.wallet_bio_reveal_title)
                val subtitle = context.getString(R.string.wallet_bio_reveal_subtitle, wallet.name)
                confirmWithBiometrics(context, title, subtitle, WalletUiKtExternalSyntheticLambda4(3, function, wallet))
                return Unit
            }
            2 -> {
                val walletMeta = first as WalletMeta
                val launcher = second as ManagedActivityResultLauncher<String, *>
                val state = third as MutableState<Any?>
                val state1 = fourth as MutableState<Any?>
                state.value = null
                state1.value = walletMeta
                // The suggested file name is the wallet name plus ".csv", so a wallet named Main
                // gives Main.csv. state1 already holds the wallet when the launcher starts.
                launcher.launch(walletMeta.name + ".csv")
                return Unit
            }
            3 -> {
                val context2 = first as Context
                val state = third as MutableState<Any?>
                val viewModel = second as WalletViewModel
                val function = fourth as Function0<*>
                state.value = false
                val title = context2.getString(R.string.wallet_bio_send_title)
                val subtitle = context2.getString(R.string.wallet_bio_send_subtitle)
                // function is cast to a no-argument Unit function and wrapped in SendAction with
                // code 0, which becomes the confirmation callback.
                confirmWithBiometrics(context2, title, subtitle, SendAction(0, viewModel, function as () -> Unit))
                return Unit
            }
            4 -> {
                val viewModel = second as WalletViewModel
                val state: State<*> = third as MutableState<*>
                val state1 = fourth as MutableState<Any?>
                val state2 = first as MutableState<Any?>
                // state must hold a WalletUiState, or the cast throws.
                val node: NodeInfo? = (state.value as WalletUiState).node
                // An unsynced node is reported instead of building the plan.
                if (node != null && node.synced == false) {
                    state1.value = true
                } else {
                    // A missing node, or one whose synced is not false, goes straight to
                    // buildPlan. The callback passed to it writes true into state2 through kind
                    // 19.
                    viewModel.buildPlan(WalletSendKtExternalSyntheticLambda17(state2, 19) as () -> Unit)
                }
                return Unit
            }
            else -> {
                val clipboardManager = first as ClipboardManager
                val spec = third as CoinSpec
                val viewModel = second as WalletViewModel
                val str1 = fourth as String
                var str: String? = null
                val text = clipboardManager.getText()
                if (text != null) {
                    val text2 = text.text
                    val it = text2.trim()
                    // Clipboard text that is absent or only whitespace is ignored. Otherwise the
                    // trimmed text goes to fillFrom with str1, so "  abc\n" is passed as "abc".
                    if (it.isNotEmpty()) {
                        str = it
                    }
                    if (str != null) {
                        fillFrom(spec, viewModel, str1, str)
                    }
                }
                return Unit
            }
        }
    }

    constructor(viewModel: WalletViewModel, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>) {
        this.kind = 4
        this.second = viewModel
        this.third = state
        this.fourth = state1
        // This constructor stores state2 in the first slot and the view model in the second, which
        // matches the casts in kind 4.
        this.first = state2
    }

    constructor(kind: Int, state: MutableState<*>, first: Any?, second: Any?, fourth: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        // The leading state parameter always lands in the third slot.
        this.third = state
        this.fourth = fourth
    }

    constructor(first: Any?, third: Any?, viewModel: WalletViewModel, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = viewModel
        this.fourth = fourth
    }
}
