package com.lanmerix.skywire.chat

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.webkit.MimeTypeMap

/** What [pick] makes of a picked uri: an error text, a video to send as it is, or a file. */
sealed class PickResult {
    data class Err(val message: String) : PickResult()
    data class Video(val uri: Uri, val mime: String, val name: String, val size: Long?) : PickResult()
    data class File(val file: PickedFile) : PickResult()
}

/** A picked file: its uri, display name, byte count, size label and, for a folder, its entry count. */
data class PickedFile(val uri: Uri, val name: String, val size: Long, val sizeLabel: String, val entries: Int?)

/** What [readFolder] finds behind a picked uri. */
sealed class FolderRead
class Folder(val entries: List<Uri>) : FolderRead()
object FolderTooLarge : FolderRead()
object FolderOversize : FolderRead()
class FolderError(val message: String?) : FolderRead()

/** Byte counts of picked content. */
object Files {
    class Slice(val context: Context, val uri: Uri)

    /** The bytes behind [slice], counted up to [limit] at most. */
    fun dirSize(slice: Slice, limit: Long): Long {
        val buffer = ByteArray(64 * 1024)
        var total = 0L
        slice.context.contentResolver.openInputStream(slice.uri)?.use { input ->
            while (total < limit) {
                val n = input.read(buffer)
                if (n < 0) break
                total += n
            }
        }
        return total
    }
}

/** Most entries a picked folder may hold. */
private const val FOLDER_MAX_ENTRIES = 500

/** A picked document tree's entries, or null when [uri] is no tree. */
internal fun ChatRepository.readFolder(uri: Uri): FolderRead? {
    if (!DocumentsContract.isTreeUri(uri)) return null
    return try {
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri))
        val entries = ArrayList<Uri>()
        var total = 0L
        app.contentResolver.query(children, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_SIZE), null, null, null)?.use { c ->
            while (c.moveToNext()) {
                if (entries.size >= FOLDER_MAX_ENTRIES) return FolderTooLarge
                total += c.getLong(1)
                if (total > ChatRepository.MAX_FILE_SIZE) return FolderOversize
                entries += DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0))
            }
        }
        Folder(entries)
    } catch (e: Exception) {
        FolderError(e.message)
    }
}

/** A size label for the picker, empty when the size is unknown. */
internal fun sizeOf(size: Long?): String = size?.let { humanSize(it) } ?: ""

/** "file" with the extension that belongs to this mime type. */
internal fun String.nameForMime(): String =
    "file" + (MimeTypeMap.getSingleton().getExtensionFromMimeType(this)?.let { ".$it" } ?: "")

internal fun Cursor.intCol(name: String): Int = getColumnIndex(name)

internal fun Cursor.strCol(name: String): Int = getColumnIndex(name)
