/*
 * Packs the given config text and every file under the local skychat folder into a zip at the
 * target, then reopens the archive and reads each entry fully before returning. Finally it hands
 * the finished file to backupSecretKey, and its result is what the function returns.
 */
package com.lanmerix.skywire.core

import com.lanmerix.skywire.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

import kotlin.collections.asSequence
import kotlin.io.copyTo
import kotlin.io.toRelativeString
import kotlin.io.use

@Throws(IOException::class)
internal suspend fun ConfigManager.writeBackup(target: File, config: String): String? {
    // Closing the nested streams writes the zip central directory, so the archive must be closed
    // before ZipFile reopens it below.
    FileOutputStream(target).use { fos ->
        ZipOutputStream(fos).use { zos ->
            zos.putNextEntry(ZipEntry("skywire-config.json"))
            zos.write(config.toByteArray())
            zos.closeEntry()

            val chatDir = File(paths.localDir, "skychat")
            chatDir.walk().forEach { file ->
                if (file.isFile) {
                    // Entry names always use '/', so "logs\a.txt" on Windows becomes
                    // "skychat/logs/a.txt".
                    val relPath = file.toRelativeString(chatDir)
                        .replace(File.separatorChar, '/')
                    val entry = ZipEntry("skychat/$relPath")
                    zos.putNextEntry(entry)
                    file.inputStream().use { it.copyTo(zos) }
                    zos.closeEntry()
                }
            }
        }
    }
    // Read every entry back once to make sure the written archive is valid
    ZipFile(target).use { zip ->
        zip.entries().asSequence().forEach { entry ->
            zip.getInputStream(entry)
                .use { stream ->
                    val buf = ByteArray(1024 * 64)
                    // A read failure on any entry propagates as IOException; -1 marks a fully read
                    // entry.
                    while (true) {
                        if (stream.read(buf) < 0) {
                            break
                        }
                    }
                }
        }
    }
    // A null from backupSecretKey becomes an IllegalStateException with the localized message.
    return target.inputStream().use { f ->
        backupSecretKey(f)
    } ?: error(context.getString(R.string.settings_backup_unreadable))
}
