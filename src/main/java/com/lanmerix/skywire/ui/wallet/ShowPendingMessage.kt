/*
 * Shows the pending state message, if any, in a snackbar and then marks it shown in the view
 * model.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

private suspend fun showPendingMessage(state: MutableState<WalletUiState>, snackbar: SnackbarHostState, model: WalletViewModel) {
    val message = state.value.message ?: return
    snackbar.showSnackbar(message)
    // This runs only after showSnackbar returns, so the message is cleared after it has been
    // displayed.
    model.messageShown()
}
