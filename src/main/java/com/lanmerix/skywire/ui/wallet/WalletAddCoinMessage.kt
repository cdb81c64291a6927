/*
 * Shows a pending wallet UI message in a snackbar, then marks it as shown.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun showWalletAddCoinMessage(
    uiState: State<WalletUiState>,
    snackbar: SnackbarHostState,
    viewModel: WalletViewModel,
) {
    uiState.value.message?.let { m ->
        snackbar.showSnackbar(m)
        // Runs only after the snackbar is dismissed; the block is skipped entirely when message is
        // null.
        viewModel.messageShown()
    }
}
