/*
 * Shows a copy-confirmation snackbar, choosing between two caller-supplied messages.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState

suspend fun showCopyFeedback(
    snackbar: SnackbarHostState,
    text: String,
    address: String,
    copiedText: String,
    requestCopiedText: String,
) {
    snackbar.showSnackbar(
        if (text == address) {
            copiedText
        } else {
            requestCopiedText
        },
    )
}
