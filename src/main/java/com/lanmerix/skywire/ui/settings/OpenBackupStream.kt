package com.lanmerix.skywire.ui.settings

import android.app.Application
import android.net.Uri
import java.io.InputStream

/** Resolves the picked backup URI to a (closeable) stream, or null if unreadable. */
internal fun openBackupStream(
    application: Application,
    uri: Uri
): InputStream? = application.contentResolver.openInputStream(uri)
