/*
 * Turns picked content URIs into in-memory draft attachments, one for each readable URI, in input
 * order.
 */
package com.lanmerix.skywire.ui.mail

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns

/** Load the user's picked attachments.
 *  Each `Uri` is read via the content resolver, named from its
 *  `_display_name` (falling back to the URI segment, then `attachment`) and
 *  typed from the resolver's MIME type (falling back to
 *  `application/octet-stream`). URIs that can't be read are dropped. */
internal fun MailViewModel.readPickedAttachments(uris: List<Uri>): List<DraftAttachment> =
    uris.mapNotNull { uri ->
        runCatching {
            // Any exception from the query, open or read becomes null through runCatching, so
            // mapNotNull drops only that URI.
            val resolver = getApplication<Application>().contentResolver
            // Only the first row's first column is read; a null value there also falls back to the
            // path segment.
            val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
                ?: uri.lastPathSegment ?: "attachment"
            // A null stream returns null for this URI, and readBytes holds the whole file in
            // memory.
            val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return@runCatching null
            DraftAttachment(name, resolver.getType(uri) ?: "application/octet-stream", bytes)
        }.getOrNull()
    }
