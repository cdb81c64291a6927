package com.lanmerix.skywire.ui.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.lanmerix.skywire.R

/** Closes the current dialog and asks before opening the backup file picker. */
@Composable
internal fun rememberBackupPrompt(
    prompt: (Int, () -> Unit) -> Unit,
    dialog: MutableState<SettingsDialog?>,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
): () -> Unit = remember(prompt, dialog, launcher) {
    {
        // The current dialog is dropped first so only the prompt is shown. The file picker opens
        // only if the prompt's confirm callback runs.
        dialog.value = null
        prompt(R.string.settings_backup_prompt) { launcher.launch("backup.zip") }
    }
}

/** Closes the current dialog and asks before opening the config export file picker. */
@Composable
internal fun rememberExportPrompt(
    prompt: (Int, () -> Unit) -> Unit,
    dialog: MutableState<SettingsDialog?>,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
): () -> Unit = remember(prompt, dialog, launcher) {
    {
        // Same order as the backup prompt. "config.json" is the launcher input for the export
        // picker.
        dialog.value = null
        prompt(R.string.settings_export_prompt) { launcher.launch("config.json") }
    }
}
