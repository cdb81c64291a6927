package com.lanmerix.skywire.core

import com.lanmerix.skywire.R
import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlin.io.copyTo
import kotlin.io.deleteRecursively
import kotlin.io.readBytes
import kotlin.io.use

/**
 * Restores a backup zip from [input]: takes the secret key from its
 * skywire-config.json and restores the skychat data directory.
 */
internal class ConfigManagerRestoreBackup2(
    private val manager: ConfigManager,
    private val input: InputStream,
) {
suspend operator fun invoke(): Result<String> = runCatching {
	val context = manager.context
	// The staging directory is cleared first so leftovers from an earlier restore are never copied
	// into skychat.
	val staging = File(context.cacheDir, "restore").apply {
		deleteRecursively()
		mkdirs()
	}
	try {
		var secret: String? = null
		ZipInputStream(input).use { zip ->
			while (true) {
				val entry = zip.nextEntry ?: break
				if (entry.name == "skywire-config.json") {
					secret = manager.secretKeyOf(zip.readBytes())
				} else if (entry.name.startsWith("skychat/") && !entry.isDirectory) {
					// canonicalFile resolves ".." and links, so the check below tests the real
					// destination.
					val target = File(staging, entry.name).canonicalFile
					// Entries must stay inside the staging directory.
					require(target.path.startsWith(staging.canonicalPath + File.separator)) {
						context.getString(R.string.settings_backup_unreadable)
					}
					target.parentFile?.mkdirs()
					target.outputStream().use { zip.copyTo(it) }
				}
			}
		}
		// A zip without skywire-config.json fails here, before the key or the chat data is
		// touched.
		val secretKey = secret ?: error(context.getString(R.string.settings_backup_unreadable))
		// The key is replaced before the chat data is copied; if replacement fails, skychat stays
		// as it was.
		val restored = manager.replaceSecretKey(secretKey).getOrThrow()
		val skychat = File(staging, "skychat")
		if (skychat.isDirectory) {
			val localChat = File(manager.paths.localDir, "skychat")
			// Files that already exist in localChat with the same names are overwritten.
			skychat.copyRecursively(localChat, overwrite = true)
		}
		restored
	} finally {
		// Staging is removed on both success and failure.
		staging.deleteRecursively()
	}
}
}
