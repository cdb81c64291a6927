/*
 * Saves the public autoconnect flag in viewModelScope, so callers return before the write
 * completes.
 */
package com.lanmerix.skywire.ui.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun SettingsViewModel.setPublicAutoconnect(enabled: Boolean) {
    viewModelScope.launch {
        prefs.putBoolean("public_autoconnect", enabled)
    }
}
