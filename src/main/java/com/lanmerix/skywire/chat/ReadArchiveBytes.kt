package com.lanmerix.skywire.chat

import android.net.Uri

/** Reads the bytes of the archive at [uri], or `null` if it cannot be read. */
internal suspend fun ChatRepository.readArchiveBytes(uri: Uri): ByteArray? = runCatching {
    // Both a null stream and any read error yield null; the whole archive is held in memory.
    app.contentResolver.openInputStream(uri)?.use { it.readBytes() }
}.getOrNull()
