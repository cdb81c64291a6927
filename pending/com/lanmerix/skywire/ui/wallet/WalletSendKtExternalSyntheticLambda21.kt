/*
 * Handles three single-argument callbacks by kind. A list becomes a send update through
 * WalletSendKtExternalSyntheticLambda4 with code 2, and a Uri starts a coin icon import. Any other
 * kind selects a coin by its string id.
 */
package com.lanmerix.skywire.ui.wallet

import android.net.Uri

import androidx.compose.runtime.MutableState

import kotlin.Unit

class WalletSendKtExternalSyntheticLambda21(
    private val kind: Int,
    private val state: MutableState<Any?>,
    private val viewModel: WalletViewModel
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val list = o as List<*>
                viewModel.updateSend(WalletSendKtExternalSyntheticLambda4(2, list))
                // Kinds 0 and 2 write false to state after queuing their update. Kind 1 does not
                // write state itself and hands it only to the onImported callback.
                state.value = false
                return Unit
            }
            1 -> {
                val it = o as Uri
                val onImported = WalletNodeKtExternalSyntheticLambda16(state, 6)
                viewModel.action(WalletViewModelImportCoinIcon(onImported, viewModel, it, null))
                return Unit
            }
            else -> {
                val id = o as String
                viewModel.action(WalletViewModelSelectCoin(viewModel, id, null))
                state.value = false
                return Unit
            }
        }
    }
}
