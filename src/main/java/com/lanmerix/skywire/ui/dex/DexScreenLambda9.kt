/*
 * Draws the market entry card content: a title, a single-line monospace field bound to state.entry
 * that sends edits to model.setEntry, then an invalid-entry note, any error text and
 * ConnectControl. The field is disabled while state.busy is true. Both its error outline and the
 * note follow showInvalid, which the caller decides.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R

class DexScreenLambda9(
    val state: DexUiState,
    val model: DexViewModel,
    val showInvalid: Boolean,
) {
    @Composable
    operator fun invoke(instance: ColumnScope) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val s = stringResource(R.string.dex_market_title)
            val labelMedium = MaterialTheme.typography.labelMedium
            Text(
                text = s,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = labelMedium,
            )
            Spacer(Modifier.height(10.dp))
            // The field shows state.entry rather than local text, so what it displays depends on
            // the state passed in by the caller.
            OutlinedTextField(
                value = state.entry,
                onValueChange = model::setEntry,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.busy,
                readOnly = false,
                textStyle = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                label = { Text(stringResource(R.string.dex_market_label)) },
                isError = showInvalid,
                singleLine = true,
            )
            // Only shown with showInvalid, and spaced 6dp below the field, tighter than the 8dp
            // before the state error.
            if (showInvalid) {
                Spacer(Modifier.height(6.dp))
                val s = stringResource(R.string.dex_market_invalid)
                val bodySmall = MaterialTheme.typography.bodySmall
                Text(
                    text = s,
                    color = MaterialTheme.colorScheme.error,
                    style = bodySmall,
                )
            }
            // Copied to a local so the null check smart-casts it to a non-null String for Text; a
            // null error adds nothing, not even the spacer.
            val error = state.error
            if (error != null) {
                Spacer(Modifier.height(8.dp))
                val bodySmall = MaterialTheme.typography.bodySmall
                Text(
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                    style = bodySmall,
                )
            }
            Spacer(Modifier.height(16.dp))
            ConnectControl(state, model)
        }
    }
}
