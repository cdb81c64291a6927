/*
 * Serializes the config to JSON and writes it as UTF-8 to the chosen document.
 */
package com.lanmerix.skywire.ui.settings

import android.net.Uri

import com.lanmerix.skywire.R

internal suspend fun SettingsViewModel.writeConfigExport(uri: Uri) {
    val json = config.configJson()
    // Mode "wt" truncates old content, and a null stream makes error throw.
    val out = application.contentResolver.openOutputStream(uri, "wt")
    if (out != null) {
        out.use { it.write(json.toByteArray(Charsets.UTF_8)) }
    } else {
        error(application.getString(R.string.settings_export_unwritable))
    }
}
