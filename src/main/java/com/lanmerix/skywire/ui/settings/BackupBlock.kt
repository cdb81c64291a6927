/*
 * Exports a backup by having the config write a zip into a cache temp file while the core is
 * stopped, then copying that file to the chosen document and posting a done message; busy is set
 * first, and the temp file is deleted and busy cleared even on failure or cancellation.
 */
package com.lanmerix.skywire.ui.settings

import android.net.Uri
import com.lanmerix.skywire.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

/** Writes the backup zip with the core stopped and copies it to [uri]. */
internal class BackupBlock(
    private val model: SettingsViewModel,
    private val uri: Uri,
) {
    suspend operator fun invoke() {
        with(model) {
            mutable.update { it.copy(busy = true) }
            val temp = withContext(Dispatchers.IO) { File.createTempFile("backup", ".zip", application.cacheDir) }
            try {
                withCoreStopped { config.writeBackup(temp) }
                withContext(Dispatchers.IO) {
                    // Mode "wt" truncates the target, so an older, longer file leaves no trailing
                    // bytes.
                    val out = application.contentResolver.openOutputStream(uri, "wt")
                    if (out != null) {
                        out.use { stream -> temp.inputStream().use { it.copyTo(stream) } }
                    } else {
                        error(application.getString(R.string.settings_export_unwritable))
                    }
                }
                // Success is reported through message too.
                mutable.update { it.copy(message = application.getString(R.string.settings_backup_done)) }
            } finally {
                // NonCancellable lets the delete run even after cancellation, when a plain
                // withContext would throw at once.
                withContext(NonCancellable + Dispatchers.IO) { temp.delete() }
                mutable.update { it.copy(busy = false) }
            }
        }
    }
}
