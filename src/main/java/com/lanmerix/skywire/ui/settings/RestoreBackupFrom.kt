package com.lanmerix.skywire.ui.settings

import android.net.Uri
import com.lanmerix.skywire.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Restores the config from a backup picked in the UI and returns the
 * result of the config manager's restore. Fails with the unreadable-backup
 * message if the backup can't be opened or yields no result.
 */
internal suspend fun SettingsViewModel.restoreBackupFrom(uri: Uri): String? {
    val application = application
    // The URI is opened on the IO dispatcher; a null stream counts as an unreadable backup.
    val stream = withContext(Dispatchers.IO) { openBackupStream(application, uri) }
        ?: error(application.getString(R.string.settings_backup_unreadable))
    // use() closes the stream even when the restore throws.
    val restored = stream.use {
        config.restoreBackup(it).getOrThrow()
    }
    // A null restore result is reported like an unreadable backup.
    return restored ?: error(application.getString(R.string.settings_backup_unreadable))
}
