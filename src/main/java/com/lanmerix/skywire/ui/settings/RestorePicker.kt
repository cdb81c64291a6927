/*
 * Reads an identity from the picked backup and opens a restore dialog: the final form when no
 * identity exists yet, and the warning form otherwise.
 */
package com.lanmerix.skywire.ui.settings

import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun restoreBackupKey(
    model: SettingsViewModel,
    uri: Uri,
    state: MutableState<*>,
    dialog: MutableState<SettingsDialog?>,
) {
    val identity = model.backupPublicKey(uri)
    if (identity == null) return
    val uiState = state.value as com.lanmerix.skywire.ui.settings.SettingsUiState
    dialog.value = if (!uiState.hasIdentity) {
        SettingsDialog.RestoreFinal(uri, identity)
    } else {
        SettingsDialog.RestoreWarning(uri, identity)
    }
}
