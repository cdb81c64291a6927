/*
 * Renders the offline sign or broadcast step, showing either a produced result or a field for
 * pasted input. The caller owns all state: a non-null output picks the result branch. Editing or
 * pasting writes input and clears error, so a stale message vanishes once the text changes.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R

/**
 * Offline sign/broadcast body: the instructions for [mode], then either the
 * selectable result or an input field with a paste button, then any error.
 */
@Composable
internal fun OfflineModeBody(
    mode: OfflineMode,
    clipboard: ClipboardManager,
    output: State<String?>,
    input: MutableState<String>,
    error: MutableState<String?>,
) {
    Column {
        // Only SIGN gets the sign instructions; any other mode falls through to the broadcast
        // text.
        Text(
            text = stringResource(
                if (mode == OfflineMode.SIGN) R.string.wallet_offline_sign_body
                else R.string.wallet_offline_broadcast_body
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Reading output.value here subscribes this body to it, so once the caller sets a result
        // the field and paste button are replaced.
        val result = output.value
        if (result != null) {
            // Lets the user select and copy the monospace result by hand.
            SelectionContainer {
                Text(
                    text = result,
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                )
            }
        } else {
            // The red outline follows error being non-null, and every keystroke clears it.
            OutlinedTextField(
                value = input.value,
                onValueChange = {
                    input.value = it
                    error.value = null
                },
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                textStyle = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                placeholder = { Text(stringResource(R.string.wallet_offline_input_hint)) },
                isError = error.value != null,
                maxLines = 8,
                minLines = 4,
            )
            // Replaces the whole input rather than appending; with no clipboard text the input
            // becomes empty.
            TextButton(
                onClick = {
                    input.value = clipboard.getText()?.text.orEmpty()
                    error.value = null
                },
            ) {
                Text(stringResource(R.string.wallet_offline_paste))
            }
        }
        // Checked outside both branches, so an error still shows beneath a displayed result.
        val message = error.value
        if (message != null) {
            Text(
                text = message,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
