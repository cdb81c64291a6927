package com.lanmerix.skywire.chat

import com.lanmerix.skywire.core.AppVisibility
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// Handlers for events arriving over the SSE stream.

object SseDispatch {

    // Status only advances: never loses to "seen"; "failed" arriving after
    // "seen" can't flip a read message back.
    fun advance(cur: String, inc: String): String = when {
        // A late "failed" only lands on a message still empty or pending. Any further status keeps
        // it as it is, so a delivered or read message is never marked failed.
        inc == "failed" -> if (cur.isEmpty() || cur == "pending") "failed" else cur
        // A non-failed status always replaces "failed", so a retry can recover. Otherwise only a
        // higher rank replaces the current status.
        cur == "failed" || statusRank(inc) > statusRank(cur) -> inc
        else -> cur
    }

    /** Applies a status that arrived before its message, if one is held for this wire id. */
    fun claimOrphan(repository: ChatRepository, key: String, id: String, wireId: String) {
        // Removing the held status means it is applied at most once. A second claim for the same
        // wire id finds nothing.
        val held = repository.orphanStatus.remove(wireId) ?: return
        repository.updateMessage(key, id) { it.copy(status = advance(it.status, held)) }
    }

    /** A direct message arrived — over SSE or fetch. Skips duplicates, unwraps
     *  the skychat wrappers, files it into its conversation, and marks it read
     *  when that conversation is open. */
    fun dm(repository: ChatRepository, msg: SseMessage, fromFetch: Boolean) {
        val sender = msg.sender.lowercase()
        val myPk = repository.myPk.value
        // Senders that fail the PK pattern, and echoes of our own key, are dropped.
        if (!PK.matches(sender) || sender == myPk) return
        // Skip a message already filed under this wire id.
        val dupe = msg.id.isNotEmpty() && repository.threadFlow(sender).value.any { it.dmWireId == msg.id }
        // An empty id never counts as a duplicate.
        if (dupe) return

        // The fetch path carries the raw skychat reply/forward JSON; the SSE
        // path has its fields already parsed.
        val u = if (fromFetch) {
            unwrap(msg.message)
        } else {
            Unwrapped(msg.message,
                ChatRepository.replyOf(msg.replyToSender, msg.replyToTs, msg.replyToPreview),
                msg.forwarded, msg.forwardFrom)
        }

        val attachment = if (msg.fileId.isNotEmpty())
            ChatFile(msg.fileId, msg.fileName.ifEmpty { "file" }, msg.fileSize,
                msg.fileStatus, msg.fileUrl, sender) else null
        val m = ChatMessage(
            ts = System.currentTimeMillis(), from = sender, text = u.text,
            viaPair = fromFetch, file = attachment, reply = u.reply,
            forwarded = u.forwarded, forwardFrom = u.forwardFrom, wireId = msg.id,
            request = msg.request,
        )
        // The set pass drops a repeat of a sender already in requests. When privacy is null,
        // nothing is recorded.
        if (msg.request) repository.privacy.update { p -> p?.copy(requests = (p.requests + sender).toMutableSet().toList()) }
        repository.ensureRecipient(sender)
        repository.appendMessage(sender, m)
        // The message is marked read only when its conversation is open, scrolled to the bottom
        // and the app is in the foreground.
        if (repository.openKey.value == sender && repository.atBottom &&
            AppVisibility.isForeground.value) {
            repository.markRead(sender)
            repository.scope.launch { repository.sendReadReceipts(sender) }
        }
    }

    // Unwraps a skychat reply/forward JSON; anything else stays plain text.
    private fun unwrap(raw: String): Unwrapped {
        val t = raw.trim()
        if (!t.startsWith("{")) return Unwrapped(raw, null, false, "")
        // Malformed JSON falls back to the untrimmed text.
        val obj = runCatching { SkychatClient.json.parseToJsonElement(t).jsonObject }.getOrNull()
            ?: return Unwrapped(raw, null, false, "")
        (obj["skychat_reply"] as? JsonObject)?.let { rep ->
            // A field of the wrapper, "" when absent or malformed.
            fun f(key: String): String =
                runCatching { rep[key]?.jsonPrimitive?.content }.getOrNull().orEmpty()
            return Unwrapped(f("text"),
                ReplyRef(f("to_sender").lowercase(), f("to_ts"), f("to_preview")), false, "")
        }
        (obj["skychat_forward"] as? JsonObject)?.let { fwd ->
            fun f(key: String): String =
                runCatching { fwd[key]?.jsonPrimitive?.content }.getOrNull().orEmpty()
            return Unwrapped(f("text"), null, true, f("from"))
        }
        // A JSON object without either wrapper is shown verbatim.
        return Unwrapped(raw, null, false, "")
    }

    /** The group list changed: resync it in the background. */
    fun group(repository: ChatRepository) {
        repository.scope.launch { repository.syncGroups() }
    }

    /** A group was updated: resync, then refresh an open view of it. */
    fun groupUpdate(repository: ChatRepository, m: SseMessage) {
        repository.scope.launch {
            // The sync comes first so an open group view refreshes against the new list.
            repository.syncGroups()
            // Live-refresh an open group.
            repository.groupChanged.tryEmit(m.groupId)
        }
    }

    /** A join request arrived: resync the groups, then refresh an open view of it. */
    fun joinRequest(repository: ChatRepository, m: SseMessage) {
        repository.scope.launch {
            repository.syncGroups()
            repository.groupChanged.tryEmit(m.groupId)
        }
    }

    /** The invite set changed: refresh it. */
    fun pairInvite(repository: ChatRepository) {
        repository.scope.launch { repository.syncInvites() }
    }

    /** A message's text with its reply/forward wrapper taken apart. */
    data class Unwrapped(
        val text: String,
        val reply: ReplyRef?,
        val forwarded: Boolean,
        val forwardFrom: String,
    )
}
