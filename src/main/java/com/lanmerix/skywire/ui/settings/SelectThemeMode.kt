/*
 * Private helper that saves the chosen theme mode by launching setThemeMode in the view model's
 * scope.
 */
package com.lanmerix.skywire.ui.settings

import androidx.lifecycle.viewModelScope

import com.lanmerix.skywire.core.ThemeMode

import kotlinx.coroutines.launch

private fun selectThemeMode(viewModel: SettingsViewModel, mode: ThemeMode) {
    viewModel.viewModelScope.launch {
        viewModel.setThemeMode(mode)
    }
}
