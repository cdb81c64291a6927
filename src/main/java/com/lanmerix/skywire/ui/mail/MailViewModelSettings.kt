/*
 * Forwards the settings enabled toggle to the view model's setEnabled.
 */
package com.lanmerix.skywire.ui.mail

internal fun onSettingsEnabledChanged(model: MailViewModel, enabled: Boolean) {
    model.setEnabled(enabled)
}
