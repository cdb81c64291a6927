package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.RewardXpub
import kotlinx.coroutines.flow.update

/**
 * Validate [xpub], set it (or delete it when empty) through the visor API, and
 * surface the result to the user. [RewardXpub.looksValid] is a local pre-check.
 *
 * Requires a RUNNING core: the reward address is set through the live visor,
 * so it cannot be changed while stopped.
 */
suspend fun SettingsViewModel.setRewardAddress(xpub: String) {
    val trimmed = xpub.trim()

    // Checked before the format, so a stopped core reports needs_core even for malformed input.
    if (CoreServiceState.state.value !is CoreState.Running) {
        error(application.getString(R.string.settings_reward_needs_core))
    }
    if (trimmed.isNotEmpty() && !RewardXpub.looksValid(trimmed)) {
        error(application.getString(R.string.settings_reward_invalid))
    }
    // Empty input deletes the address instead of setting an empty one.
    if (trimmed.isEmpty()) api.deleteRewardAddress() else api.setRewardAddress(trimmed)
    // Local state changes only after the API call returns without throwing.
    mutable.update { it.copy(rewardAddress = trimmed) }
    report(
        application.getString(
            if (trimmed.isEmpty()) R.string.settings_reward_cleared
            else R.string.settings_reward_saved
        )
    )
}
