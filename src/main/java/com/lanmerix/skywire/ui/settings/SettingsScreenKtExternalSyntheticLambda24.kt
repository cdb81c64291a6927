/*
 * Renders the body of one settings card into a column, picked by classId. Each card shows a title
 * and a hint, and its buttons call the two callbacks, onPrimary and onSecondary. The actions
 * behind those buttons come from the callbacks, and this code only decides which buttons appear,
 * based on flags in state. The calls and battery cards share one shape: once the permission flag
 * is true, the hint changes and every button disappears. The remote card instead switches between
 * a set button and the shortened key shown with a clear button.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.shortPk

/**
 * Content of the calls (0), battery (1) and remote management (any other id) settings cards.
 */
class SettingsScreenKtExternalSyntheticLambda24(
    private val state: SettingsUiState,
    private val onPrimary: () -> Unit,
    private val onSecondary: () -> Unit,
    private val classId: Int,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        when (classId) {
            0 -> {
                Text(stringResource(R.string.settings_calls), style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                Text(
                    stringResource(
                        if (state.fullScreenCalls) R.string.settings_calls_granted_hint
                        else R.string.settings_calls_hint
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Buttons appear only while full-screen calls are not granted. For example,
                // fullScreenCalls=false with fullScreenCallsDismissed=true shows just the grant
                // button, while fullScreenCalls=true shows no buttons at all.
                if (!state.fullScreenCalls) {
                    Spacer(Modifier.height(12.dp))
                    // FlowRow moves the second button onto a new line when both buttons don't fit
                    // the card width, and keeps a 12dp gap between them.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start)) {
                        FilledTonalButton(onClick = onPrimary) {
                            Text(stringResource(R.string.settings_calls_grant))
                        }
                        // After the prompt has been dismissed, the grant button stays available
                        // but the dismiss button is gone.
                        if (!state.fullScreenCallsDismissed) {
                            FilledTonalButton(onClick = onSecondary) {
                                Text(stringResource(R.string.settings_calls_dismiss))
                            }
                        }
                    }
                }
            }
            1 -> {
                Text(stringResource(R.string.settings_battery), style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                Text(
                    stringResource(
                        if (state.batteryExempt) R.string.settings_battery_exempt_hint
                        else R.string.settings_battery_hint
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // This follows the same rule as the calls card, with batteryExempt as the granted
                // flag and batteryPromptDismissed hiding the second button.
                if (!state.batteryExempt) {
                    Spacer(Modifier.height(12.dp))
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start)) {
                        FilledTonalButton(onClick = onPrimary) {
                            Text(stringResource(R.string.settings_battery_grant))
                        }
                        if (!state.batteryPromptDismissed) {
                            FilledTonalButton(onClick = onSecondary) {
                                Text(stringResource(R.string.settings_battery_dismiss))
                            }
                        }
                    }
                }
            }
            else -> {
                Text(stringResource(R.string.settings_remote), style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                Text(
                    stringResource(R.string.settings_remote_hint),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(12.dp))
                // An empty key means none is set, so only the set button appears. Any non-empty
                // key shows its shortened form next to a clear button, so in this card onPrimary
                // sets the key and onSecondary clears it.
                if (state.remoteManagementPk.length == 0) {
                    FilledTonalButton(onClick = onPrimary) {
                        Text(stringResource(R.string.settings_remote_set))
                    }
                } else {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the key text all the width the button leaves, which
                        // pushes the clear button to the end of the row.
                        Text(
                            shortPk(state.remoteManagementPk),
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                        )
                        Spacer(Modifier.width(12.dp))
                        FilledTonalButton(onClick = onSecondary) {
                            Text(stringResource(R.string.settings_remote_clear))
                        }
                    }
                }
                // The restart note appears in both branches, whether or not a key is set.
                Spacer(Modifier.height(6.dp))
                Text(
                    stringResource(R.string.settings_remote_restart),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
