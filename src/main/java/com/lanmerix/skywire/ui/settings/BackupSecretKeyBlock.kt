package com.lanmerix.skywire.ui.settings

import android.app.Application
import android.net.Uri

/** Passes the content at [uri] to the config's secret key backup; null if it can't be opened or fails. */
internal class BackupSecretKeyBlock(
    private val app: Application,
    private val uri: Uri,
    private val model: SettingsViewModel,
) {
    /**
     * Null covers both a stream that can't be opened and any exception from opening or the backup.
     */
    suspend operator fun invoke(): String? {
        return runCatching {
            app.contentResolver.openInputStream(uri)?.use { model.config.backupSecretKey(it) }
        }.getOrNull()
    }
}
