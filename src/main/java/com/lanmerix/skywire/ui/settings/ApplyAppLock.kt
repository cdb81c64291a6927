package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.AppLock

internal suspend fun SettingsViewModel.applyAppLock(enabled: Boolean) {
    // Disabling only writes the preference; AppLock.locked is left unchanged.
    prefs.putBoolean("app_lock_enabled", enabled)
    // Enabling the lock leaves the current session unlocked.
    if (enabled) AppLock.locked.value = false
}
