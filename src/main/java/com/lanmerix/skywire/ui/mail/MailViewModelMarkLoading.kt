/*
 * Opens the settings panel by setting settingsOpen in the shared state.
 */
package com.lanmerix.skywire.ui.mail

import kotlinx.coroutines.flow.update

internal fun onShowSettings(model: MailViewModel) {
    model.mutable.update { it.copy(settingsOpen = true) }
}
