package com.lanmerix.skywire.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Moves from the first replace warning to the final confirmation. */
@Composable
internal fun rememberReplaceWarningConfirm(
    warning: SettingsDialog.ReplaceWarning,
    dialog: MutableState<SettingsDialog?>,
): () -> Unit = remember(warning, dialog) {
    { dialog.value = SettingsDialog.ReplaceFinal(warning.secretKey, warning.publicKey) }
}

/** Moves from the first restore warning to the final confirmation. */
@Composable
internal fun rememberRestoreWarningConfirm(
    warning: SettingsDialog.RestoreWarning,
    dialog: MutableState<SettingsDialog?>,
): () -> Unit = remember(warning, dialog) {
    { dialog.value = SettingsDialog.RestoreFinal(warning.uri, warning.publicKey) }
}
