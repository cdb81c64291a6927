package com.lanmerix.skywire.ui.settings

/** Marks the battery prompt as dismissed. */
internal class DismissBatteryPromptBlock(private val model: SettingsViewModel) {
    suspend operator fun invoke() {
        // Writing true again is harmless, so repeated dismissals need no check.
        model.prefs.putBoolean("battery_prompt_dismissed", true)
    }
}
