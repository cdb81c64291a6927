/*
 * Builds a remembered click handler that puts the node's public key on the clipboard and shows a
 * short toast. The toast text is resolved during composition because stringResource is composable
 * and cannot be called inside the plain lambda.
 */
package com.lanmerix.skywire.ui.settings

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import com.lanmerix.skywire.R

/** Copies the node's public key to the clipboard and confirms with a toast. */
@Composable
internal fun ClipboardCopyAction(uiState: SettingsUiState): () -> Unit {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val copied = stringResource(R.string.copied)
    // With uiState as a key, the lambda is rebuilt for each new state, so it copies the latest
    // publicKey.
    return remember(clipboard, uiState, context, copied) {
        {
            clipboard.setText(AnnotatedString(uiState.publicKey))
            Toast.makeText(context, copied, Toast.LENGTH_SHORT).show()
        }
    }
}
