/*
 * Produces remembered confirm handlers for final confirmation steps. Each handler runs a view
 * model action with the data held by the dialog or the level, then resets the shared state to
 * null.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun rememberReplaceFinalConfirm(
    model: SettingsViewModel,
    confirm: SettingsDialog.ReplaceFinal,
    dialog: MutableState<SettingsDialog?>,
): () -> Unit = remember(model, confirm, dialog) {
    {
        // The key comes from this dialog instance, and the remember keys rebuild the lambda when a
        // different dialog is passed.
        model.replaceSecretKey(confirm.secretKey)
        dialog.value = null
    }
}

@Composable
private fun rememberRestoreFinalConfirm(
    model: SettingsViewModel,
    confirm: SettingsDialog.RestoreFinal,
    dialog: MutableState<SettingsDialog?>,
): () -> Unit = remember(model, confirm, dialog) {
    {
        model.restoreBackup(confirm.uri)
        dialog.value = null
    }
}

@Composable
internal fun rememberLogLevelConfirm(
    model: DiagnosticsViewModel,
    level: String,
    pendingLevel: MutableState<String?>,
): () -> Unit = remember(model, level, pendingLevel) {
    {
        // The level is applied first, and only then is pendingLevel cleared to drop the pending
        // choice.
        model.setLogLevel(level)
        pendingLevel.value = null
    }
}
