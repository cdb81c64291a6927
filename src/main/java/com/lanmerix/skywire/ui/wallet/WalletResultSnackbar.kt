/*
 * Shows the given copied-text confirmation in a snackbar, suspending until it is dismissed.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState

private suspend fun showCopiedMessage(snackbar: SnackbarHostState, copied: String) {
    snackbar.showSnackbar(copied)
}
