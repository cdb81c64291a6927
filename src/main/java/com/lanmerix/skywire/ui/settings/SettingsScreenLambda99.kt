/*
 * Draws parts of the key-entry dialogs from one shared MutableState whose meaning depends on
 * classId. Id 0 and the default branch read it as the typed String and send edits to
 * SettingsScreenKtExternalSyntheticLambda37 with mode 2 or 1. Id 1 treats it as the dialog state,
 * and its button clears it through SettingsScreenLambda8 with id 2. The casts are unchecked, so a
 * state of the wrong type fails only when its value is read or written.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.composable

/**
 * Dialog contents: the remote public key input (id 0), a button that closes the
 * dialog (id 1) and the secret key input (any other id).
 */
@Suppress("UNCHECKED_CAST")
internal class SettingsScreenLambda99(
    private val state: MutableState<*>,
    private val classId: Int
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            // Shows a hint in the muted onSurfaceVariant colour, then a 12 dp gap, then the
            // editable field, stacked top-aligned and start-aligned.
            0 -> Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(R.string.settings_remote_dialog_hint),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(12.dp))
                // remember keeps a single update handler across recompositions instead of building
                // a new one each time. The monospace style, three-line limit and absence of an IME
                // action let a long key wrap over several lines.
                OutlinedTextField(
                    value = state.value as String,
                    onValueChange = remember { SettingsScreenKtExternalSyntheticLambda37(state as MutableState<String>, 2) },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                    label = composable(`ComposableSingletons$SettingsScreenKt`.remoteDialogLabel),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.None),
                    singleLine = false,
                    maxLines = 3
                )
            }
            // SettingsScreenLambda8 with id 2 sets the dialog state to null on click.
            1 -> TextButton(
                onClick = remember { SettingsScreenLambda8(state as MutableState<SettingsDialog?>, 2) },
                content = composable(`ComposableSingletons$SettingsScreenKt`.`_lambda$_1225859656`)
            )
            else -> Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(R.string.settings_sk_hint),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(12.dp))
                // Same layout as id 0, differing only in the hint, the label and update mode 1.
                OutlinedTextField(
                    value = state.value as String,
                    onValueChange = remember { SettingsScreenKtExternalSyntheticLambda37(state as MutableState<String>, 1) },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                    label = composable(`ComposableSingletons$SettingsScreenKt`.secretKeyLabel),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.None),
                    singleLine = false,
                    maxLines = 3
                )
            }
        }
    }
}
