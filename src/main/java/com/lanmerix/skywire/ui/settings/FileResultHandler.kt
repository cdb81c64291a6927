/*
 * Turns view model calls into callbacks for file picker results. A null Uri, which pickers return
 * when cancelled, is dropped, so no export or backup starts.
 */
package com.lanmerix.skywire.ui.settings

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
private fun rememberExportResult(viewModel: SettingsViewModel): (Uri?) -> Unit = remember(viewModel) {
    { uri -> uri?.let { viewModel.exportConfig(it) } }
}

@Composable
private fun rememberBackupResult(viewModel: SettingsViewModel): (Uri?) -> Unit = remember(viewModel) {
    { uri -> uri?.let { viewModel.backup(it) } }
}

@Composable
internal fun rememberDiagnosticsExportResult(viewModel: DiagnosticsViewModel): (Uri?) -> Unit = remember(viewModel) {
    { uri -> uri?.let { viewModel.export(it) } }
}
