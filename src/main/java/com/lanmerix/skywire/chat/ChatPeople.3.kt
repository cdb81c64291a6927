/*
 * Helpers that act on a ChatRepository for the chat screens: deleting chats and contacts, muting,
 * sharing contacts, looking up peers, searching messages, restoring archives and managing the
 * ringback tone. Most of them change local state at once through the repository's flows and store,
 * then send the matching daemon call on the repository's scope, where failures are swallowed or
 * shown as a note. The suspend helpers call the daemon API directly and turn failures into null,
 * an empty value or a user-facing message. Pictures travel as base64 data URLs, made by dataUrl
 * and read back by decodeDataUrl.
 */
package com.lanmerix.skywire.chat

import android.net.Uri
import android.util.Base64
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.SkymailAddress
import java.time.LocalDate
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

/**
 * Any failure, including a network or parse error, gives null, so callers cannot tell an error
 * from a missing log.
 */
suspend fun callLog(repository: ChatRepository): List<CallRecord>? = try { repository.api.calls() } catch (e: Throwable) { null }

/**
 * The result is inverted: null means the ringback was cleared, and a string is the error text to
 * show.
 */
suspend fun clearRingback(repository: ChatRepository): String? = try {
    repository.api.clearRingback()
    null
} catch (e: Throwable) {
    repository.errorText(e)
}

/** Encodes a picture as a data URL: PNG when the header says so, JPEG otherwise. */
fun dataUrl(bytes: ByteArray): String {
    // Only the second and third bytes are compared with the PNG signature, and the input must be
    // longer than four bytes, so a 4-byte PNG is still labelled jpeg.
    val png = bytes.size > 4 && bytes[1] == 0x50.toByte() && bytes[2] == 0x4e.toByte()
    return "data:image/${if (png) "png" else "jpeg"};base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
}

fun decodeDataUrl(url: String): ByteArray? {
    // With no "base64," marker the result is empty, so a plain URL or an empty avatar field gives
    // null instead of a decode error.
    val encoded = url.substringAfter("base64,", "")
    if (encoded.isEmpty()) return null
    return try { Base64.decode(encoded, Base64.DEFAULT) } catch (e: Throwable) { null }
}

fun deleteChat(repository: ChatRepository, key: String) {
    val store = repository.store; val pair = repository.pair; val scope = repository.scope
    // The saved thread is only emptied, with an empty thread file written through the store's
    // writer, so the chat itself stays; every other key is removed entirely.
    if (key == "saved") {
        val flow = repository.threadFlow("saved")
        val cleared = emptyList<ChatMessage>()
        if (flow.value !== cleared) {
            flow.value = cleared
            if (!ChatRepository.isGroupKey("saved")) {
                val file = store.threadFile("saved")
                if (file != null) {
                    val tail = cleared.takeLast(1000)
                    store.writer.execute { store.writeThread(file, tail) }
                }
            }
            repository.recompute("saved")
        }
        repository.note(R.string.chat_note_saved_cleared, false)
        return
    }
    // Each daemon call runs on its own coroutine with errors ignored, so the local deletion below
    // always goes ahead even when the daemon is unreachable.
    scope.launch { try { repository.forgetHistory(key) } catch (e: Exception) { } }
    // Unpairing happens only for keys in the paired set, and the local set is updated before the
    // daemon call so the UI stops showing the pairing at once.
    if (key in pair.value.paired) {
        pair.update { it.copy(paired = (it.paired - key)) }
        scope.launch { try { repository.unpairPeer(key) } catch (e: Exception) { } }
    }
    scope.launch { try { repository.removeContact(key) } catch (e: Exception) { } }
    repository.unpinIf("dm:$key")
    store.update { it.copy(recipients = it.recipients - key) }
    repository.threads.remove(key)
    val file = store.threadFile(key)
    // The file is deleted on the store's writer, so it is queued behind any thread writes already
    // submitted there.
    if (file != null) store.writer.execute { file.delete() }
    repository.summaries.update { it - key }
    repository.note(R.string.chat_note_chat_deleted, false)
}

/**
 * Restore an archive the user picked: the raw file is posted to the daemon and its import report
 * is turned into a short summary.
 */
suspend fun importArchive(repository: ChatRepository, uri: Uri): String {
    val bytes = withContext(Dispatchers.IO) { repository.readArchiveBytes(uri) }
        ?: return repository.app.getString(R.string.chat_import_unreadable)
    // An HTTP error is not final: its message is kept as the body because it may still hold an
    // import report, and ok records that the call failed.
    val (ok, json) = try {
        true to repository.api.importArchive(bytes)
    } catch (e: SkychatHttpException) {
        false to (e.message ?: "")
    } catch (e: Exception) {
        return repository.app.getString(R.string.chat_import_failed, repository.errorText(e))
    }
    // If the body is not a report: a successful call says done, a failed one shows the trimmed raw
    // body, and an empty body gives the generic failure text.
    val report = try {
        SkychatClient.json.decodeFromString<ImportReport>(json)
    } catch (e: Throwable) {
        // Without a report, fall back to the raw answer.
        return when {
            ok -> repository.app.getString(R.string.chat_import_done)
            json.trim().isNotEmpty() -> json.trim()
            else -> repository.app.getString(R.string.chat_import_failed, "")
        }
    }
    // Reload names and messages after the restore.
    repository.syncNames()
    repository.catchUp()
    // Each summary line is added only when its count is non-zero; for example 3 messages, 1
    // contact and 2 duplicates give one items line listing both counts and one duplicates line.
    val parts = buildList {
        if (report.error.isNotEmpty()) add(repository.app.getString(R.string.chat_import_stopped, report.error))
        val restored = listOfNotNull(
            report.messages.takeIf { it > 0 }?.let { importSummaryCount(repository, it, R.string.chat_import_message_one, R.string.chat_import_message_many) },
            report.groupMessages.takeIf { it > 0 }?.let { importSummaryCount(repository, it, R.string.chat_import_group_one, R.string.chat_import_group_many) },
            report.contacts.takeIf { it > 0 }?.let { importSummaryCount(repository, it, R.string.chat_import_name_one, R.string.chat_import_name_many) },
        )
        if (restored.isNotEmpty()) add(repository.app.getString(R.string.chat_import_items, restored.joinToString(", ")))
        if (report.duplicates > 0) add(repository.app.getString(R.string.chat_import_duplicates, report.duplicates))
        // Only an explicit false adds this line; a null persistence field adds nothing.
        if (report.persistence == false) add(repository.app.getString(R.string.chat_import_no_persist))
        if (report.evicted > 0) add(repository.app.getString(R.string.chat_import_evicted, report.evicted))
        if (report.expiring > 0) add(repository.app.getString(R.string.chat_import_expiring, report.expiring))
        if (report.rejected > 0) add(repository.app.getString(R.string.chat_import_rejected, report.rejected))
        if (restored.isEmpty()) add(repository.app.getString(R.string.chat_import_nothing))
    }
    return parts.joinToString("\n")
}

/** Pick the singular or plural string for one restore-report count. */
fun importSummaryCount(repository: ChatRepository, count: Int, one: Int, many: Int): String =
    repository.app.getString(if (count == 1) one else many, count)

suspend fun lookupPeer(repository: ChatRepository, key: String): PeerLookup? {
    // Null means profiles are known to be unavailable, while a failed lookup gives an empty
    // PeerLookup, so callers can tell the two cases apart.
    if (repository.profileAvailable.value == false) return null
    return try {
        val profile = repository.api.peerProfile(key)
        PeerLookup(profile.name, decodeDataUrl(profile.avatar))
    } catch (e: Exception) { PeerLookup() }
}

fun removeContact(repository: ChatRepository, key: String, alsoUnshare: Boolean) {
    val store = repository.store
    store.mutable.update { it.copy(contacts = (it.contacts - key)) }
    val dir = store.dir
    // The snapshot is taken right after the update, so the writer saves the state without this
    // contact even if more changes follow before it runs.
    if (dir != null) { val snap = store.mutable.value; store.writer.execute { store.save(dir, snap) } }
    repository.setName(key, "", false)
    val scope = repository.scope
    scope.launch { try { repository.removeContact(key) } catch (e: Exception) { } }
    if (!alsoUnshare) return
    // Unsharing is attempted only when asked; only an HTTP rejection is reported, and any other
    // failure is ignored.
    scope.launch {
        try {
            repository.unshareContact(key)
        } catch (e: SkychatHttpException) {
            try { repository.note(R.string.chat_note_remove_failed, true) } catch (e2: Exception) {}
        } catch (e: Exception) { }
    }
    repository.note(R.string.chat_note_contact_removed, false)
}

suspend fun ringbackInfo(repository: ChatRepository): RingbackInfo? =
    try { repository.api.ringbackInfo() } catch (e: Throwable) { null }

/**
 * Search the daemon's history and the in-session threads, drop near-duplicates and return the
 * newest hits first.
 */
suspend fun searchMessages(repository: ChatRepository, rawQuery: String): List<SearchResult> {
    // The needle is lowercased for matching local threads, while the daemon gets the trimmed query
    // in its original case.
    val needle = rawQuery.trim().lowercase()
    if (needle.isEmpty()) return emptyList()
    val remote = try {
        repository.api.search(rawQuery.trim())
    } catch (e: Throwable) { emptyList() }.mapNotNull { hit ->
        val time = parseTime(hit.ts) ?: return@mapNotNull null
        val key = if (hit.groupId.isNotEmpty()) hit.groupId else hit.peer.lowercase()
        val sender = if (hit.outgoing) "me" else (hit.from.ifEmpty { hit.peer }).lowercase()
        SearchResult(key, hit.groupId.isNotEmpty(), sender, hit.text, time)
    }
    val local = repository.threads.flatMap { (key, flow) ->
        flow.value.filter { it.text.lowercase().contains(needle) }.map { SearchResult(key, ChatRepository.isGroupKey(key), it.from, it.text, it.ts) }
    }
    // The same message in one thread within two minutes counts once.
    val merged = mutableListOf<SearchResult>()
    // Remote hits come first, so when a remote and a local copy collide the remote one is kept;
    // for example, the same text in one thread at 0 and 90_000 ms counts once, but at 0 and
    // 120_000 ms counts twice.
    for (result in remote + local) {
        if (merged.none { it.key == result.key && it.text == result.text && abs(it.ts - result.ts) < 120_000L }) merged.add(result)
    }
    // Sorting comes after merging, and only the 100 newest hits survive.
    return merged
        .sortedByDescending { it.ts }
        .take(100)
}

suspend fun setRingback(repository: ChatRepository, uri: Uri): String? {
    val resolver = repository.app.contentResolver
    val bytes = withContext(Dispatchers.IO) { readRingbackBytes(resolver, uri) } ?: return repository.app.getString(R.string.chat_import_unreadable)
    // The limit is 1_048_576 bytes, so a 1_048_577-byte file is refused before any type checks.
    if (bytes.size > 1_048_576) return repository.app.getString(R.string.chat_ringback_too_big, humanSize(bytes.size.toLong()))
    // Trust the declared type only when it is audio; otherwise map the file extension to an audio type.
    val typed = resolver.getType(uri)
    // For example, a file typed as octet-stream and named tone.OPUS is sent as audio/ogg, while
    // tone.txt is refused.
    val mime = if (typed?.startsWith("audio/") == true) typed else when ((uri.lastPathSegment ?: "").lowercase().substringAfterLast('.', "")) {
        "mp3" -> "audio/mpeg"; "m4a" -> "audio/mp4"; "aac" -> "audio/aac"
        "ogg", "oga", "opus" -> "audio/ogg"; "wav" -> "audio/wav"; "flac" -> "audio/flac"; "webm", "weba" -> "audio/webm"
        else -> return repository.app.getString(R.string.chat_ringback_bad_type)
    }
    // Null means success; any error becomes the repository's error text.
    return try {
        repository.api.setRingback(mime, bytes)
        null
    } catch (e: Throwable) { repository.errorText(e) }
}

fun shareContact(repository: ChatRepository, key: String) {
    val name = repository.names.value[key] ?: ""
    // Nothing is sent unless the key parses as an address and a non-empty name is known for it.
    val address = SkymailAddress.of(key) ?: return
    if (name.isEmpty()) return
    repository.scope.launch {
        try {
            repository.shareContact(name, address, key)
            repository.note(R.string.chat_note_contact_shared, false)
        } catch (e: SkychatHttpException) {
            // A 403 is shown as a rejection, a 502 as undelivered, and any other HTTP code as a
            // general failure.
            repository.note(when (e.code) { 403 -> R.string.chat_share_rejected; 502 -> R.string.chat_share_undelivered; else -> R.string.chat_share_failed }, true)
        } catch (e: Exception) {
            repository.note(R.string.chat_share_failed_offline, true)
        }
    }
}

fun toggleMute(repository: ChatRepository, key: String) {
    val store = repository.store
    // Both the lowercase and the original form are checked and removed, but only the lowercase
    // form is added; for example muting "AbC" stores "abc", and unmuting clears both "abc" and
    // "AbC".
    val muted = key.lowercase() in store.notif.value.muted || key in store.notif.value.muted
    store.updateNotif { it.copy(muted = if (muted) (it.muted - key - key.lowercase()) else (it.muted + key.lowercase())) }
    repository.note(if (muted) R.string.chat_note_unmuted else R.string.chat_note_muted, false)
}
