/*
 * Draws the body of a bottom sheet as a column: a title, a hint, a digits-only text field, an
 * optional error line and a row with Clear and Save buttons. classId 0 shows the port texts and
 * any other value shows the hop texts; the two branches otherwise share the same layout and
 * callbacks. The caller owns the selected text and decides whether it is valid, passing that in as
 * enabled and commit, so this code only displays the result and reports clicks back through
 * clearChip and presetChip.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.HOP_CHOICES
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

/**
 * selected holds the field's text and is written back on every edit; enabled both gates the Save
 * button and, when the text is non-empty, marks the field as in error.
 */
internal class SocksScreenLambda24 (
    private val enabled:  Boolean,
    private val selected: MutableState<String>,
    private val clearChip:  () -> Unit,
    private val presetChip: (Int) -> Unit,
    private val commit: Int?,
    private val classId: Int
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * changed carries the recomposition flag bits that decide whether this group is drawn or
     * skipped.
     */
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) = when (classId) {
        0 -> {
            // The second argument is false only when bit 4 is set and bit 0 is clear: changed 0x10
            // gives 0x10 and 0x11 = 16, so false, while 0x11 gives 17, so true; when shouldExecute
            // returns false the whole group is skipped.
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // The two padding calls stack, so the column is inset by 24.dp on both sides and
                // by 32.dp at the bottom.
                val modifier = Modifier.padding(horizontal = 24.dp)
                    .padding(bottom = 32.dp)
                compose(composer) { Column(modifier) {
                    Text(
                        text = stringResource(R.string.socks_port_title),
                        style = MaterialTheme.typography
                            .titleMedium
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.socks_port_hint),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Empty text never shows an error even when enabled is false, so a cleared
                    // field stays neutral while Save is still disabled.
                    val invalid = selected.value.isNotEmpty() && !enabled
                    // Each edit keeps only digits, so typing 8a0 stores 80; the field can still be
                    // empty or hold a number of any length.
                    OutlinedTextField(
                        value = selected.value, onValueChange = { query ->
                            selected.value = query.filter { it.isDigit() }
                        }, modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Port") },
                        isError = invalid,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number
                        ),
                        singleLine = true
                    )
                    // The error text and its 6.dp gap appear together, so the button row moves
                    // down by both when invalid turns true.
                    if (invalid) {
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = stringResource(R.string.socks_port_invalid),
                            color = MaterialTheme
                                .colorScheme.error, style = MaterialTheme.typography
                                .bodySmall
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        TextButton(onClick = clearChip) {
                            Text(text = "Clear")
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        // Save does nothing when commit is null, even while enabled is true,
                        // because presetChip needs a non-null Int.
                        Button(
                            onClick = {
                                if (commit != null) presetChip(commit)
                            }, enabled = enabled
                        ) {
                            Text(text = "Save")
                        }
                    }
                } }
            } else {
                // Skipping to the group end keeps the composer's slots in step with the previous
                // composition when this group is not drawn again.
                composer.skipToGroupEnd()
            }
        }
        else -> {
            // Read but unused
            val presets = HOP_CHOICES
            // Same skip test as the port branch: 0x10 skips the group and 0x11 draws it.
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val modifier = Modifier.padding(horizontal = 24.dp)
                    .padding(bottom = 32.dp)
                compose(composer) { Column(modifier) {
                    Text(
                        text = stringResource(R.string.hops_custom_title),
                        style = MaterialTheme.typography
                            .titleMedium
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.hops_custom_hint),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Same error rule as the port branch: non-empty text while enabled is false.
                    val invalid = selected.value.isNotEmpty() && !enabled
                    OutlinedTextField(
                        value = selected.value, onValueChange = { query ->
                            selected.value = query.filter { it.isDigit() }
                        }, modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Hops") },
                        isError = invalid,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number
                        ),
                        singleLine = true
                    )
                    if (invalid) {
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = stringResource(R.string.hops_custom_invalid),
                            color = MaterialTheme
                                .colorScheme.error, style = MaterialTheme.typography
                                .bodySmall
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        TextButton(onClick = clearChip) {
                            Text(text = "Clear")
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        // Save hands presetChip the commit value, not the typed text.
                        Button(
                            onClick = {
                                if (commit != null) presetChip(commit)
                            }, enabled = enabled
                        ) {
                            Text(text = "Save")
                        }
                    }
                } }
            } else {
                // Skips this group as in the port branch.
                composer.skipToGroupEnd()
            }
        }
    }
}
