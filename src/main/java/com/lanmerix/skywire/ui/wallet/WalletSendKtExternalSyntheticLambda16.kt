/*
 * Handles four single-argument callbacks chosen by kind: a scan result that fills the send form, a
 * rewards mode that shows a snackbar, a new wallet name that triggers a rename, and a removal
 * snackbar. Three captured slots hold the inputs. Each constructor places them so that the branch
 * reading them finds the right type.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.journeyapps.barcodescanner.ScanIntentResult
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class WalletSendKtExternalSyntheticLambda16 : Function1<Any?, Any?> {
    /**
     * Kind picks the branch. The second and third constructors fix it at 1 and 2. The first
     * constructor takes it from the caller and serves kind 0 and any value that falls to the last
     * branch.
     */
    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val spec = first as CoinSpec
                val viewModel = second as WalletViewModel
                val str = third as String
                val contents = (o as ScanIntentResult).contents
                // A scan result with no contents leaves the form unchanged.
                if (contents != null) {
                    fillFrom(spec, viewModel, str, contents)
                }
                return Unit
            }
            1 -> {
                val scope = first as CoroutineScope
                val snackbarHostState = third as SnackbarHostState
                val viewModel = second as WalletViewModel
                val mode = o as String
                // The snackbar call runs in a coroutine launched in scope, so invoke returns
                // before it finishes.
                scope.launch { showRewardsResult(snackbarHostState, viewModel, mode) }
                return Unit
            }
            2 -> {
                val viewModel = second as WalletViewModel
                val wallet = first as WalletMeta
                val state = third as MutableState<Any?>
                val str = o as String
                val id = wallet.id
                viewModel.action { viewModel.renameWallet(id, str) }
                // The dialog state is cleared as soon as viewModel.action returns.
                state.value = null
                return Unit
            }
            else -> {
                val scope = first as CoroutineScope
                val snackbarHostState = second as SnackbarHostState
                val str = third as String
                scope.launch { showRemovedSnackbar(snackbarHostState, str) }
                return Unit
            }
        }
    }

    constructor(first: Any?, second: Any?, third: String, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(coroutineScope: CoroutineScope, snackbarHostState: SnackbarHostState, walletViewModel: WalletViewModel) {
        this.kind = 1
        this.first = coroutineScope
        this.third = snackbarHostState
        this.second = walletViewModel
    }

    constructor(walletViewModel: WalletViewModel, walletMeta: WalletMeta, mutableState: MutableState<*>) {
        this.kind = 2
        this.second = walletViewModel
        this.first = walletMeta
        this.third = mutableState
    }
}
