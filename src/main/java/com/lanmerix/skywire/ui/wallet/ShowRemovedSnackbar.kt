/*
 * Shows the given removal text in a snackbar, suspending until it is dismissed.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState

internal suspend fun showRemovedSnackbar(
    snackbar: SnackbarHostState,
    removedText: String,
) {
    snackbar.showSnackbar(removedText)
}
