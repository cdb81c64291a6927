package com.lanmerix.skywire.ui.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** Opens a file picker: 0 picks the backup to restore, 1 where the diagnostics export goes. */
internal class SettingsScreenLambda10(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val classId: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            1 -> (launcher as ManagedActivityResultLauncher<String, Uri?>).launch("skywire-diagnostics.zip")
            else -> (launcher as ManagedActivityResultLauncher<Array<String>, Uri?>).launch(arrayOf("application/zip", "application/octet-stream"))
        }
    }
}
