/*
 * Runs the dismiss-battery-prompt block in the view model's coroutine scope, so callers need not
 * suspend.
 */
package com.lanmerix.skywire.ui.settings

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

internal fun launchDismissBatteryPrompt(viewModel: SettingsViewModel) {
    viewModel.viewModelScope.launch {
        DismissBatteryPromptBlock(viewModel)()
    }
}
