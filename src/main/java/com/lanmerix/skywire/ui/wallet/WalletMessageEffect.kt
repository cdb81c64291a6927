/*
 * Shows the state's pending message, if any, in a snackbar, then reports it shown.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

suspend fun showWalletMessage(
    state: MutableState<WalletUiState>,
    snackbar: SnackbarHostState,
    viewModel: WalletViewModel,
) {
    state.value.message?.let {
        snackbar.showSnackbar(it)
        // Runs only after the snackbar closes, because showSnackbar suspends until it is
        // dismissed.
        viewModel.messageShown()
    }
}
