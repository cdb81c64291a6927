/*
 * Shows the pending message from the wallet manage UI state in a snackbar, then clears it through
 * the view model.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun showWalletManageMessage(
    uiState: State<WalletUiState>,
    snackbar: SnackbarHostState,
    viewModel: WalletViewModel,
) {
    uiState.value.message?.let { m ->
        snackbar.showSnackbar(m)
        // Runs only after the snackbar closes, so the message stays set while it is visible.
        viewModel.messageShown()
    }
}
