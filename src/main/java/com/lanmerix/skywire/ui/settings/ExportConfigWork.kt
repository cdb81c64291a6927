/*
 * Writes the config export on the IO dispatcher, then posts a done message.
 */
package com.lanmerix.skywire.ui.settings

import android.net.Uri

import com.lanmerix.skywire.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun SettingsViewModel.exportConfigWork(uri: Uri) {
    withContext(Dispatchers.IO) {
        writeConfigExport(uri)
    }
    // Reached only if writeConfigExport returns without throwing.
    mutable.update { it.copy(message = application.getString(R.string.settings_export_done)) }
}
