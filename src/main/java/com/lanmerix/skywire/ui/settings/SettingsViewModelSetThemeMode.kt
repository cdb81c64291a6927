/*
 * Saves the theme mode's enum name asynchronously, so renaming a ThemeMode constant changes the
 * stored string.
 */
package com.lanmerix.skywire.ui.settings

import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.core.ThemeMode
import kotlinx.coroutines.launch

fun SettingsViewModel.setThemeMode(mode: ThemeMode) {
    viewModelScope.launch {
        prefs.putString("theme_mode", mode.name)
    }
}
