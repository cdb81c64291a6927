/*
 * Records in prefs that the full-screen calls prompt was dismissed.
 */
package com.lanmerix.skywire.ui.settings

internal suspend fun SettingsViewModel.dismissFullScreenCallsPromptWork() {
    prefs.putBoolean("fullscreen_calls_prompt_dismissed", true)
}
