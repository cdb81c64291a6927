package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

// Surfaces the VM's transient message on a SnackbarHost, then clears it.
private suspend fun showWalletMessage(
  state: MutableState<WalletUiState>,
  snackbar: SnackbarHostState,
  model: WalletViewModel,
) {
  val msg = state.value.message
  if (msg != null) {
    // showSnackbar suspends until dismissed, so the message is cleared only after it leaves the
    // screen.
    snackbar.showSnackbar(msg)
    model.messageShown()
  }
}
