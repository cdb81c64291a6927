package com.lanmerix.skywire.ui.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** Opens a file picker: 0 picks the backup to restore. */
internal class SettingsScreenLambda10(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val classId: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            else -> (launcher as ManagedActivityResultLauncher<Array<String>, Uri?>).launch(arrayOf("application/zip", "application/octet-stream"))
        }
    }
}
