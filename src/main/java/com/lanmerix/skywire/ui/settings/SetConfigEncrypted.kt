package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import kotlinx.coroutines.flow.update

/**
 * Toggles the at-rest envelope for the active config. Applies the change
 * through the vault first, then records the preference.
 *
 * Picks the status message based on whether the engine is currently up —
 * if it is, enabling encryption is reported as pending.
 */
internal suspend fun SettingsViewModel.setConfigEncrypted(encrypt: Boolean) {
    // The running state is read once, so the vault call and the message see the same value.
    val running = CoreServiceState.state.value is CoreState.Running
    // The vault runs first, so if it fails, the preference is never written.
    vault.applyPreference(encrypt, running).getOrThrow()
    prefs.putBoolean("config_encrypted", encrypt)
    // Turning encryption off is reported as done whether or not the engine runs.
    val msg = if (!encrypt) {
        application.getString(R.string.settings_encrypt_off_done)
    } else if (running) {
        application.getString(R.string.settings_encrypt_on_pending)
    } else {
        application.getString(R.string.settings_encrypt_on_done)
    }
    mutable.update { it.copy(message = msg) }
}
