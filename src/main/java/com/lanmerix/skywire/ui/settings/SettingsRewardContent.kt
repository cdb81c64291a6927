/*
 * Lays out the reward address section inside a column: a title, a hint, an optional legacy
 * warning, a text field bound to addressState, and set and clear buttons. The caller owns the
 * edited text and passes it back as pendingAddress, so this composable keeps no state of its own.
 * Changes leave only through onRewardChange.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.RewardXpub

@Composable
internal fun ColumnScope.SettingsRewardCard(
    showReward: Boolean,
    uiState: SettingsUiState,
    enabled: Boolean,
    addressState: MutableState<String>,
    onRewardChange: (String) -> Unit,
    pendingAddress: String,
) {
    Text(stringResource(R.string.settings_reward), style = MaterialTheme.typography.titleMedium)
    Spacer(modifier = Modifier.height(4.dp))
    // When showReward is false, a different message replaces the hint, and the field and set
    // button below are disabled.
    Text(
        stringResource(if (showReward) R.string.settings_reward_hint else R.string.settings_reward_needs_core),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    // A saved address that RewardXpub.looksValid rejects gets an extra error-coloured note. An
    // empty saved address shows no note.
    if (uiState.rewardAddress.isNotEmpty() && !RewardXpub.looksValid(uiState.rewardAddress)) {
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            stringResource(R.string.settings_reward_legacy),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.error,
        )
    }
    Spacer(modifier = Modifier.height(12.dp))
    // Editing depends only on showReward, while the error state depends on enabled, so a value
    // that is not accepted can still be edited.
    OutlinedTextField(
        value = addressState.value,
        onValueChange = { addressState.value = it },
        enabled = showReward,
        placeholder = { Text(stringResource(R.string.settings_reward_placeholder)) },
        // An address that is not accepted is flagged as an error with a hint below the field.
        supportingText = if (enabled) null else {
            { Text(stringResource(R.string.settings_reward_invalid)) }
        },
        isError = !enabled,
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    Spacer(modifier = Modifier.height(12.dp))
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Set needs every condition to hold. For example, if pendingAddress equals the saved
        // rewardAddress, the button stays disabled because the value already matches.
        FilledTonalButton(
            enabled = showReward && enabled && pendingAddress.isNotEmpty() && pendingAddress != uiState.rewardAddress,
            onClick = { onRewardChange(pendingAddress) },
        ) {
            Text(stringResource(R.string.settings_reward_set))
        }
        if (showReward && uiState.rewardAddress.isNotEmpty()) {
            // Clearing sends an empty string. An empty saved address hides this button.
            TextButton(onClick = { onRewardChange("") }) {
                Text(stringResource(R.string.settings_reward_clear))
            }
        }
    }
}
