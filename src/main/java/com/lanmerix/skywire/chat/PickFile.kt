package com.lanmerix.skywire.chat

import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.util.UUID

/**
 * Copies a picked file into the app cache for upload.
 *
 * @property repository owner of the cache area.
 * @property uri picked content address.
 */
class PickFile(
	private val repository: ChatRepository,
	private val uri: Uri,
) {
	/** @return copied file or null when reading fails. */
	fun run(): Picked? = runCatching {
		val resolver = repository.app.contentResolver
		var name = "file"
		resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
			?.use { cursor ->
				if (!cursor.moveToFirst()) return@use
				cursor.getString(0)?.let { name = it }
			}
		val mime = resolver.getType(uri)
			?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substringAfterLast('.', "").lowercase()
			)
			?: "application/octet-stream"
		if (!name.contains('.')) {
			MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
				?.let { name = "$name.$it" }
		}
		// A fresh random folder per pick lets two picks with the same name coexist.
		val dir = File(repository.app.cacheDir, "chat-up/${UUID.randomUUID()}")
		dir.mkdirs()
		// Slashes would otherwise add path segments, so each becomes an underscore.
		val file = File(dir, name.replace('/', '_'))
		// A null stream throws here; runCatching then makes the result null.
		resolver.openInputStream(uri)!!.use { input ->
			file.outputStream().use { output -> input.copyTo(output) }
		}
		Picked(file, name, mime)
	}.getOrNull()
}
