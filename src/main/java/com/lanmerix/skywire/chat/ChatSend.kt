/*
 * Sends, deletes, retries and fetches chat messages and files through ChatRepository. Each send
 * call first adds a message under a temporary key so it shows at once. It then launches a
 * coroutine on the repository scope that calls deliverDm, deliverGroup or upload, and these set
 * that same message to sent or failed by its key. Ephemeral DMs to a contact whose link is not
 * ready are parked in outbox until flushOutbox sends them in order. Deletions drop the message
 * locally first and tell the group or peer in the background, while pick classifies a content Uri
 * on the IO dispatcher under a timeout.
 */
package com.lanmerix.skywire.chat

import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.lanmerix.skywire.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Retracting needs a server identity: tsNano for a group message, dmWireId for a DM. Without it
 * the user gets a note and the message stays in the list.
 */
fun ChatRepository.deleteForEveryone(key: String, message: ChatMessage) {
    if (ChatRepository.isGroupKey(key)) {
        // a group message can only be retracted once the group has stamped it
        if (message.tsNano.isEmpty()) {
            note(R.string.chat_note_not_confirmed, true)
            return
        }
        // The hide entry is written with 0 here; deleteForMe writes 1 for the same kind of
        // message.
        store.update(HideGroupMessage(key, message, 0))
        mutate(key) { list -> list.filterNot { it.key == message.key } }
        scope.launch { deleteGroupMessageForEveryone(key, message) }
        return
    }
    val wireId = message.dmWireId
    if (wireId.isEmpty()) {
        note(R.string.chat_note_not_confirmed, true)
        return
    }
    mutate(key) { list -> list.filterNot { it.key == message.key } }
    scope.launch { deleteDirectMessageForEveryone(message, key, wireId) }
}

/**
 * The local removal always happens; the rest only runs for chats that exist beyond this device.
 */
fun ChatRepository.deleteForMe(key: String, message: ChatMessage) {
    mutate(key) { list -> list.filterNot { it.key == message.key } }
    // "saved" is the local-only chat, so nothing else needs to be told.
    if (key == "saved") return
    if (ChatRepository.isGroupKey(key)) {
        if (message.tsNano.isNotEmpty()) store.update(HideGroupMessage(key, message, 1))
    } else {
        message.dmWireId.takeIf { it.isNotEmpty() }?.let { id ->
            scope.launch { forgetMessage(key, id) }
        }
    }
}

/**
 * The recipient is mapped to a route type and id: "saved" becomes local with id "1", a group key
 * becomes group, and anything else is sent as pk. Only pk waits for the peer link.
 */
suspend fun upload(
    repo: ChatRepository,
    recipient: String,
    tempId: String,
    file: File,
    name: String,
    mime: String,
    kind: Int,
) {
    val saved = recipient == "saved"
    val (rt, rid) = when {
        saved -> "local" to "1"
        ChatRepository.isGroupKey(recipient) -> "group" to recipient
        else -> "pk" to recipient
    }
    // give the link to a peer up to 25 s to come up before sending
    if (rt == "pk") LinkWatch.await(repo, recipient, 25_000)
    try {
        // Progress is capped at 99 until the send returns. For example, 1000 of 1000 bytes gives
        // 100 but is stored as 99.
        val sent = repo.api.sendFile(rt, rid, name, mime, file.length(), { file.inputStream() }) { sent, total ->
            repo.uploads.update { it + (tempId to (sent * 100 / total).let { p -> if (p >= 100) 99 else p }) }
        }
        repo.updateMessage(recipient, tempId) { it.fileSentUpdate(sent, saved) }
        // A reply that arrived before the send returned is linked to this message once its server
        // id is known.
        if (sent.id.isNotEmpty()) SseDispatch.claimOrphan(repo, recipient, tempId, sent.id)
        // kind 1 is voice, 2 is video and any other value is a plain file. Each picks a saved or
        // sent note depending on the chat.
        repo.note(
            if (kind == 1) if (saved) R.string.chat_note_voice_saved else R.string.chat_note_voice_sent
            else if (kind == 2) if (saved) R.string.chat_note_video_saved else R.string.chat_note_video_sent
            else if (saved) R.string.chat_note_saved else R.string.chat_note_file_sent,
            false,
        )
    } catch (e: Exception) {
        repo.updateMessage(recipient, tempId) { it.status("failed") }
        repo.fail(if (saved) R.string.chat_note_save_file_failed else R.string.chat_note_file_failed, e)
    } finally {
        // The pause keeps the final progress entry visible briefly, on success and on failure
        // alike, before it is removed.
        delay(1_400)
        repo.uploads.update { it - tempId }
    }
}

/**
 * The message text is the caption, or the file name if there is none. localPath is what resend
 * uses later to retry the upload.
 */
fun ChatRepository.sendFile(recipient: String, file: File, name: String, mime: String, caption: String? = null, kind: Int) {
    val message = ChatMessage(
        text = caption ?: name,
        file = ChatFile(name = name, size = file.length(), status = "sending", localPath = file.absolutePath),
    )
    if (PK.matches(recipient)) ensureRecipient(recipient)
    appendMessage(recipient, message)
    markRead(recipient)
    // message.key serves as the temporary id that upload uses to update this message.
    scope.launch { upload(this@sendFile, recipient, message.key, file, name, mime, kind) }
}

suspend fun deliverDm(
    repo: ChatRepository,
    recipient: String,
    tempId: String,
    text: String,
    route: String,
) {
    try {
        // The cxo route goes through the pairing call; every other route name is passed to sendDm
        // as is.
        val result = if (route == "cxo") repo.api.sendPair(recipient, text)
        else repo.api.sendDm(recipient, text, route)
        repo.updateMessage(recipient, tempId) { it.sendOk(result) }
        // catch a reply that arrived before the send returned and was left orphaned
        if (result.id.isNotEmpty()) SseDispatch.claimOrphan(repo, recipient, tempId, result.id)
    } catch (e: Exception) {
        // a message that already got its wire id went out after all
        repo.findMessage(recipient, tempId)?.let { if (it.wireId.isNotEmpty()) return }
        // This runs only if the message has no wire id yet, since the early return above leaves an
        // already-delivered message untouched and raises no failure note.
        repo.updateMessage(recipient, tempId) { it.status("failed") }
        repo.fail(R.string.chat_note_failed, e)
    }
}

fun ChatRepository.sendDm(
    recipient: String,
    text: String,
    reply: ReplyRef? = null,
    forwarded: Boolean = false,
    forwardFrom: String? = null,
    ephemeral: Boolean = false,
) {
    // cxo is used only for paired contacts. For example, with network "cxo" and an unpaired
    // recipient the route becomes "skynet", and other networks pass through unchanged.
    val route = network.value
    val pairedRoute = route == "cxo" && recipient in pair.value.paired
    val effectiveRoute = if (route == "cxo" && !pairedRoute) "skynet" else route
    val wireText = when {
        // A reply to one's own message carries the real public key instead of "me", so the other
        // side can resolve it. The local message keeps the plain text, while only the wire text is
        // enveloped.
        reply != null -> SkychatClient.replyEnvelope(
            reply.copy(sender = if (reply.sender == "me") myPk.value else reply.sender),
            text,
        )
        forwarded -> SkychatClient.forwardEnvelope(text, forwardFrom)
        else -> text
    }
    // queue the DM until the link to the contact is ready. cxo needs no link, and
    // with the link watch switched off there is no link to wait for.
    val queued = ephemeral && effectiveRoute != "cxo" && !linkOff && ((links.value[recipient]?.ready) != true)
    // viaPair is recorded so resend can choose cxo again for this message.
    val message = ChatMessage(
        text = text, viaPair = effectiveRoute == "cxo",
        reply = reply, forwarded = forwarded, forwardFrom = forwardFrom.orEmpty(),
        status = if (queued) "queued" else "pending",
    )
    ensureRecipient(recipient)
    appendMessage(recipient, message)
    // writing to them settles their pending request
    privacy.update { it?.copy(requests = it.requests - recipient) }
    if (queued) {
        // The route chosen now is stored with the entry and is the one used when the outbox is
        // flushed.
        outbox.getOrPut(recipient) { mutableListOf() }.add(ChatRepository.Outgoing(message.key, wireText, effectiveRoute))
        LinkWatch.watch(this, recipient)
        return
    }
    scope.launch { deliverDm(this@sendDm, recipient, message.key, wireText, effectiveRoute) }
}

fun ChatRepository.flushOutbox(contact: String) {
    // The list is removed before sending, so a second call for the same contact finds nothing and
    // sends nothing twice.
    val queued = outbox.remove(contact) ?: return
    // one coroutine, so the queued messages go out in order
    scope.launch {
        queued.forEach { q ->
            deliverDm(this@flushOutbox, contact, q.msgKey, q.wire, q.network)
        }
    }
}

/**
 * A group send has no per-message id to keep here, so success only sets the status to sent.
 */
suspend fun deliverGroup(repo: ChatRepository, groupId: String, tempId: String, wireText: String) {
    try {
        repo.api.groupSend(groupId, wireText)
        repo.updateMessage(groupId, tempId) { it.status("sent") }
    } catch (e: Exception) {
        // a message the group already stamped went out after all
        if (repo.findMessage(groupId, tempId)?.tsNano?.isNotEmpty() == true) return
        repo.updateMessage(groupId, tempId) { it.status("failed") }
        repo.fail(R.string.chat_note_group_send_failed, e)
    }
}

/**
 * Builds its wire text the same way as sendDm, but never queues and has no route to choose.
 */
fun ChatRepository.sendGroup(
    groupId: String,
    text: String,
    reply: ReplyRef? = null,
    forwarded: Boolean = false,
    forwardFrom: String? = null,
) {
    val wireText = when {
        reply != null -> SkychatClient.replyEnvelope(
            reply.copy(sender = if (reply.sender == "me") myPk.value else reply.sender),
            text,
        )
        forwarded -> SkychatClient.forwardEnvelope(text, forwardFrom)
        else -> text
    }
    val message = ChatMessage(
        text = text, reply = reply, forwarded = forwarded, forwardFrom = forwardFrom.orEmpty(), status = "pending",
    )
    appendMessage(groupId, message)
    scope.launch { deliverGroup(this@sendGroup, groupId, message.key, wireText) }
}

fun ChatRepository.download(message: ChatMessage) {
    val file = message.file ?: return
    // only files hosted by the node can be fetched
    if (!file.url.startsWith("/files/")) return
    scope.launch { downloadFile(file) }
}

fun ChatRepository.requestFile(message: ChatMessage) {
    val file = message.file ?: return
    // Both the sender and the file id are needed to ask for the file, otherwise the call does
    // nothing.
    if (file.from.isEmpty() || file.id.isEmpty()) return
    scope.launch { RequestFile(this@requestFile, file).run() }
}

suspend fun ChatRepository.pick(uri: Uri): PickResult = withContext(Dispatchers.IO) {
    // Both the resolver query and the folder or byte counting run under PICK_TIMEOUT.
    withTimeout(ChatRepository.PICK_TIMEOUT) {
        val cr = app.contentResolver
        val mime = cr.getType(uri) ?: "application/octet-stream"
        // Only the first row is read. A column that is missing (index below 0) gives null for that
        // value, and an empty cursor or a failed query gives null for both.
        val (size, name) = cr.query(uri, null, null, null, null)?.use { c ->
            if (!c.moveToFirst()) return@use null to null
            c.intCol(OpenableColumns.SIZE).takeIf { it >= 0 }?.let { c.getLong(it) } to
                c.strCol(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { c.getString(it) }
        } ?: (null to null)
        // The name falls back from the display name to the last path segment, then to "file".
        val fromPicker = name ?: uri.lastPathSegment?.substringAfterLast('/') ?: "file"
        val unnamed = fromPicker == "file" || fromPicker.substringAfterLast('/').isEmpty()
        val ext = fromPicker.substringAfterLast('.', "").lowercase()
        // For example, a name of "file" with no extension is replaced by a name derived from the
        // mime type, while "photo.JPG" is kept because its extension is "jpg".
        val displayName = if (unnamed && ext.isEmpty()) mime.nameForMime() else fromPicker

        // A video returns before folder reading and byte counting, so a video with an unknown size
        // is accepted.
        if (mime.startsWith("video/")) {
            // a video is checked on its reported size only
            size?.let { if (it > ChatRepository.MAX_FILE_SIZE) return@withTimeout PickResult.Err("Video too large.") }
            return@withTimeout PickResult.Video(uri, mime, displayName, size)
        }
        size?.let { if (it > ChatRepository.MAX_FILE_SIZE) return@withTimeout PickResult.Err("File too large.") }
        val theme = sizeOf(size)

        // a folder that can't be read gets its own message rather than "File too large."
        val folder = when (val f = readFolder(uri)) {
            is Folder -> f.entries
            FolderTooLarge -> return@withTimeout PickResult.Err("That folder has too many files to share.")
            is FolderError -> return@withTimeout PickResult.Err("Could not read that folder (${f.message}).")
            FolderOversize -> return@withTimeout PickResult.Err("File too large.")
            null -> null
        }

        // with no reported size, count the bytes, stopping one past the limit
        val total = size ?: Files.dirSize(Files.Slice(app, uri), ChatRepository.MAX_FILE_SIZE + 1)
        if (total > ChatRepository.MAX_FILE_SIZE) return@withTimeout PickResult.Err("File too large.")

        // The last value is the number of folder entries, or null for a single file.
        PickResult.File(PickedFile(uri, displayName, total, theme, folder?.size))
    }
}

private suspend fun retryFile(repo: ChatRepository, recipient: String, tempId: String, f: ChatFile, mime: String) {
    // Always passes kind 0, so a retried voice or video upload reports the plain file note.
    upload(repo, recipient, tempId, File(f.localPath), f.name, mime, 0)
}

/**
 * Own key, network and pairing are read once at call time. A text message is set back to pending
 * and its wire text is rebuilt as sendDm or sendGroup would build it. A resent DM is never queued.
 */
fun ChatRepository.resend(recipient: String, tempId: String) {
    val myPk = myPk.value
    val scope = scope
    val network = network.value
    val pair = pair.value
    val m = findMessage(recipient, tempId) ?: return
    val repliedTo = m.reply
    val forwardedFrom = m.forwardFrom
    val isForwarded = m.forwarded
    if (m.file == null) {
        val bare = m.text
        updateMessage(recipient, tempId) { it.status("pending") }
        if (ChatRepository.isGroupKey(recipient)) {
            val wire = when {
                repliedTo != null -> SkychatClient.replyEnvelope(repliedTo.copy(sender = if (repliedTo.sender == "me") myPk else repliedTo.sender), bare)
                isForwarded -> SkychatClient.forwardEnvelope(bare, forwardedFrom)
                else -> bare
            }
            scope.launch { deliverGroup(this@resend, recipient, tempId, wire) }
            return
        }
        // cxo is chosen again only if the message went via pairing and the contact is still
        // paired; otherwise the current network is used, with cxo replaced by skynet.
        val route = if (m.viaPair && recipient in pair.paired) "cxo"
            else if (network == "cxo") "skynet" else network
        val wire = when {
            repliedTo != null -> SkychatClient.replyEnvelope(repliedTo.copy(sender = if (repliedTo.sender == "me") myPk else repliedTo.sender), bare)
            isForwarded -> SkychatClient.forwardEnvelope(bare, forwardedFrom)
            else -> bare
        }
        scope.launch { deliverDm(this@resend, recipient, tempId, wire, route) }
        return
    }
    val f = findMessage(recipient, tempId)?.file ?: return
    val result = File(f.localPath)
    // only a failed upload whose file is still on disk is retried
    if (f.status != "failed" || !result.isFile) return
    // The mime type is taken from the name's extension, for example "clip.MP4" gives "mp4",
    // falling back to application/octet-stream.
    val ext = f.name.substringAfterLast('.', "").lowercase()
    val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
    // The file status is reset to sending before the retry, so the check above rejects a second
    // resend while this one is running.
    updateMessage(recipient, tempId) { it.fileStatus("sending") }
    scope.launch { retryFile(this@resend, recipient, tempId, f, mime) }
}
