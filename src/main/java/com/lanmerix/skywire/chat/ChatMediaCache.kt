package com.lanmerix.skywire.chat

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Disk cache for chat media fetched through [SkychatHttp], keyed by the
 * media path. Files live under the app cache dir in "chat-media".
 */
class ChatMediaCache(val context: Context, val http: SkychatHttp) {
    val dir = File(context.cacheDir, "chat-media").apply { mkdirs() }
    val lock = Mutex()
    val inflight = HashMap<String, CompletableDeferred<File?>>()

    fun fileFor(path: String): File {
        val h = MessageDigest.getInstance("SHA-256").digest(path.toByteArray())
        // The first 16 of the 32 digest bytes give a 32-character hex name, the same length
        // whatever the path.
        val hex = h.take(16).joinToString("") { b -> "%02x".format(b) }
        // keep a short alphanumeric extension taken from the path
        val tail = path.substringAfterLast('/').substringAfterLast('.', "")
            .take(8).filter { it.isLetterOrDigit() }
        return File(dir, if (tail.isEmpty()) hex else "$hex.$tail")
    }

    /** Resolve [path] to a cached file, fetching it once — concurrent
     *  callers share one download. null on fetch failure. */
    suspend fun get(path: String): File? {
        val cached = fileFor(path).takeIf { it.isFile && it.length() > 0 }
        if (cached != null) {
            // Touching the mtime on a hit keeps recently used files at the back of the
            // oldest-first eviction order.
            cached.setLastModified(System.currentTimeMillis())
            return cached
        }
        val deferred: CompletableDeferred<File?>
        val owner: Boolean
        lock.withLock {
            val existing = inflight[path]
            if (existing != null) { deferred = existing; owner = false }
            else {
                deferred = CompletableDeferred()
                inflight[path] = deferred
                owner = true
            }
        }
        // Non-owners wait for the owner's result, including null when its fetch failed.
        if (!owner) return deferred.await()

        val result = runCatching {
            withContext(Dispatchers.IO) {
                val target = fileFor(path)
                // Writing to a ".part" file and renaming means a partly copied body never appears
                // under the target name that the cache-hit check looks for.
                val tmp = File(dir, "${target.name}.part")
                http.open(path).use { resp ->
                    tmp.outputStream().use { out ->
                        resp.body.source().inputStream().copyTo(out)
                    }
                }
                tmp.renameTo(target)
                // Once the cache exceeds 256 MB, delete the oldest files down to 192 MB.
                val files = dir.listFiles()?.filter { it.isFile } ?: emptyList()
                var total = files.sumOf { it.length() }
                if (total > CAP_HI) {
                    for (f in files.sortedBy { it.lastModified() }) {
                        total -= f.length()
                        f.delete()
                        // Example: with 300 MB on disk, the oldest files are deleted until the
                        // running total is at most 192 MB, freeing at least 108 MB.
                        if (total <= CAP_LO) break
                    }
                }
                target
            }
        }.getOrElse {
            if (it is CancellationException) {
                withContext(NonCancellable) { lock.withLock { inflight.remove(path) } }
                deferred.complete(null)
                throw it
            }
            Log.d("ChatMedia", "fetch $path failed: ${it.message}")
            null
        }
        // Remove the entry before completing, so a failed (null) fetch is not remembered and the
        // next call for the same path starts a fresh download.
        lock.withLock { inflight.remove(path) }
        deferred.complete(result)
        return result
    }

    /** "Save file" action — hand the fetch to the system DownloadManager with
     *  the Authorization header, showing the completion notification. Public
     *  Downloads on API 29+; older devices get the app-external Downloads dir. */
    suspend fun saveToDownloads(path: String, fileName: String) {
        val name = downloadName(fileName, path)
        val req = android.app.DownloadManager.Request(android.net.Uri.parse(http.url(path)))
            .setTitle(fileName)
            .addRequestHeader("Authorization", http.authorization())
            .setNotificationVisibility(
                android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            req.setDestinationInExternalPublicDir(
                android.os.Environment.DIRECTORY_DOWNLOADS, name
            )
        } else {
            req.setDestinationInExternalFilesDir(
                context, android.os.Environment.DIRECTORY_DOWNLOADS, name
            )
        }
        val dm = context.getSystemService(android.content.Context.DOWNLOAD_SERVICE)
            as android.app.DownloadManager
        dm.enqueue(req)
    }

    /** Last path segment of [fileName], so the file lands directly in Downloads. */
    private fun downloadName(fileName: String, path: String): String {
        val base = fileName.substringAfterLast('/').substringAfterLast('\\')
        // A name that is empty or "." or "..", for example when fileName ends in a separator,
        // falls back to the hashed cache name.
        return if (base.isEmpty() || base == "." || base == "..") fileFor(path).name else base
    }

    companion object {
        private const val CAP_HI = 256L * 1024 * 1024
        private const val CAP_LO = 192L * 1024 * 1024
    }
}
