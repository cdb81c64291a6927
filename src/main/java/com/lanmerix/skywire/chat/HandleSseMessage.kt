package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.SkychatModelsKt.nanoText
import com.lanmerix.skywire.core.AppVisibility
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Applies one SSE event to the chat state. History replays only carry deletions. */
internal suspend fun ChatRepository.handleSseMessage(m: SseMessage) {
    // Replayed history only reaches this point for deletions, so old deletes still apply while
    // other replayed events cannot add messages twice.
    val applies = m.history == null || (m.channel == "dm-status" && m.status == "deleted") ||
        m.channel == "group-delete"
    if (!applies) return
    if (m.channel == "group-delete") {
        val ts = nanoText(m.deletedTsNano)
        // Without a timestamp there is no key to hide or match the line by, so the event is
        // ignored.
        if (ts.isEmpty()) return
        // Recording "groupId:ts" makes the group branch drop this line if it is delivered again
        // later.
        store.update { it.copy(hiddenGroup = it.hiddenGroup + "${m.groupId}:$ts") }
        val by = m.deletedBy.lowercase()
        val me = myPk.value
        mutate(m.groupId) { list ->
            list.filterNot { it.tsNano == ts && (it.from == by || (it.mine && by == me)) }
        }
        return
    }
    if (m.channel == "group-notice") {
        val groupId = m.groupId
        val info = groupInfo(groupId) ?: return
        val me = myPk.value
        val actor = m.peer.lowercase()
        val isAdmin = info.admins.any { admin -> admin.equals(me, ignoreCase = true) }
        // Member-level joins/leaves are hidden inside channels for non-admins; ban and mute
        // notices reach only admins and the member they concern.
        when (m.event) {
            "joined", "left" -> if (info.isChannel && !isAdmin) return
            "banned", "unbanned", "muted", "unmuted" -> if (!isAdmin && actor != me) return
            // Channel administration changed (a new admin, or read-only toggled) — a global
            // system notice anyone in the channel sees.
            "read_only_on", "read_only_off", "admin_added", "admin_removed" -> {}
            else -> return
        }
        appendMessage(groupId, ChatMessage(from = actor, notice = m.event))
        return
    }
    if (m.channel == "group-update") {
        SseDispatch.groupUpdate(this, m)
        return
    }
    if (m.channel == "group-join-request") {
        SseDispatch.joinRequest(this, m)
        // No note while this group is open on screen.
        val viewing = openKey.value == m.groupId && AppVisibility.isForeground.value
        if (!viewing) {
            val gn = m.groupName
            if (gn.isNotEmpty()) note(R.string.chat_note_join_request_named, false, gn)
            else note(R.string.chat_note_join_request, false)
        }
        return
    }
    if (m.channel == "pair-invite") {
        val peer = m.peer.lowercase()
        val who = peer.take(8)
        when (m.event) {
            "received" -> {
                // Going through a set drops a repeated invite from the same peer; the list keeps
                // its first-seen order.
                pair.update { it.copy(invites = (it.invites + peer).toMutableSet().toList()) }
                note(R.string.chat_note_pair_invite, false, who)
            }
            "accepted" -> {
                pair.update { it.copy(paired = it.paired + peer) }
                ensureRecipient(peer)
                note(R.string.chat_note_pair_confirmed, false, who)
            }
            "declined" -> {
                pair.update { it.copy(paired = it.paired - peer) }
                note(R.string.chat_note_pair_declined, true, who)
            }
        }
        SseDispatch.pairInvite(this)
        return
    }

    if (m.channel == "" && m.dir == "out") {
        if (m.network == "voice") {
            // Outgoing voice lines are filed under the sender key; skip one already in the thread.
            val peer = m.sender.lowercase()
            if (!PK.matches(peer)) return
            val thread = threadFlow(peer).value
            // A voice echo already filed under this wireId would otherwise show twice.
            if (thread.any { it.wireId == m.id }) return
            ensureRecipient(peer)
            appendMessage(peer, ChatMessage(from = "me", text = m.message, wireId = m.id, status = "sent"))
            return
        }
        val peer = m.to.lowercase()
        // An echo without a well-formed peer key or a wire id cannot be tied to a thread or
        // deduplicated.
        if (!PK.matches(peer) || m.id.isEmpty()) return
        if (m.fileId.isEmpty()) {
            val thread = threadFlow(peer).value
            if (thread.any { it.wireId == m.id }) return
            // Match the optimistic copy of this text so its status updates in place; without
            // one, append the outgoing message.
            val optimistic = thread.lastOrNull {
                // Only an unsent local copy with the same text qualifies; lastOrNull picks the
                // newest one when the same text was sent more than once.
                it.mine && it.wireId.isEmpty() && it.file == null &&
                    it.text == m.message && it.status in setOf("pending", "failed", "queued")
            }
            if (optimistic == null) {
                ensureRecipient(peer)
                appendMessage(
                    peer,
                    ChatMessage(from = "me", text = m.message, wireId = m.id, status = "sent",
                        reply = ChatRepository.replyOf(m.replyToSender, m.replyToTs, m.replyToPreview), forwarded = m.forwarded, forwardFrom = m.forwardFrom)
                )
                return
            }
            val key = optimistic.key
            updateMessage(
                peer,
                key
            ) { it.copy(wireId = m.id, status = "sent") }
            SseDispatch.claimOrphan(this, peer, key, m.id)
            return
        }
        // Only sent or parked attachment echoes describe the delivered file.
        if (m.fileStatus != "sent" && m.fileStatus != "parked") return
        val thread = threadFlow(peer).value
        val own = thread.lastOrNull {
            it.mine && (it.file?.status == "sending" || it.file?.status == "failed") &&
                isOwnUpload(it.file, m.fileId, m.fileName, m.fileSize)
        } ?: return
        val key = own.key
        updateMessage(
            peer,
            key
        ) { it.copy(wireId = m.id, file = it.file?.copy(status = m.fileStatus)) }
        SseDispatch.claimOrphan(this, peer, key, m.fileId)
        return
    }
    when (m.channel) {
        "" -> SseDispatch.dm(this, m, false)
        "dm-status" -> {
            val peer = m.peer.lowercase()
            // Deletion and delivery share this channel.
            if (m.status == "deleted") {
                mutate(peer) { list -> list.filterNot { it.wireId == m.id } }
                return
            }
            val thread = threadFlow(peer).value
            // Attachment statuses arrive keyed by file id and text statuses by wire id, so either
            // one can match.
            val key = thread.lastOrNull { it.mine && (it.wireId == m.id || it.file?.id == m.id) }?.key
            if (key == null) {
                // Keep the status for a message that has not shown up yet, bounded to 64 entries.
                orphanStatus.put(m.id, m.status)
                // This removes the first key in the map's iteration order until at most 64 entries
                // remain, so the 65th entry pushes one out.
                while (orphanStatus.size > 64) orphanStatus.remove(orphanStatus.keys.first())
                return
            }
            updateMessage(peer, key) { it.copy(status = m.status) }
        }
        "pair" -> SseDispatch.dm(this, m, true)
        "group" -> {
            // The heartbeat is a protocol message, never conversation content.
            if (m.message == "__skychat_group_heartbeat__") return
            // Identify the sender by public key.
            val from = m.sender.lowercase()
            val tsNano = nanoText(m.tsNano)
            val me0 = myPk.value
            // A group we don't know yet: load it in the background.
            if (groupInfo(m.groupId) == null) SseDispatch.group(this)
            // A line deleted earlier stays hidden when the server sends it again.
            if (tsNano.isNotEmpty() && "${m.groupId}:$tsNano" in store.state.value.hiddenGroup) return
            val thread = threadFlow(m.groupId).value
            // Drop a re-delivered line: same tsNano from the same sender.
            if (tsNano.isNotEmpty() && thread.any { it.tsNano == tsNano && (it.from == from || (it.mine && from == me0)) }) return
            if (from == me0) {
                // Our own line: the optimistic copy has no tsNano yet.
                val optimistic = thread.lastOrNull { it.mine && it.tsNano.isEmpty() && (it.text == m.message || isOwnUpload(it.file, m.fileId, m.fileName, m.fileSize)) }
                if (optimistic != null) {
                    updateMessage(
                        m.groupId,
                        optimistic.key
                    ) { it.copy(tsNano = tsNano, status = "sent", file = it.file?.copy(url = m.fileUrl)) }
                    return
                }
            }
            // An attachment with an empty name is shown as "file"; our own uploads leave uploader
            // empty.
            val file = if (m.fileId.isNotEmpty()) ChatFile(
                id = m.fileId,
                name = m.fileName.ifEmpty { "file" },
                size = m.fileSize,
                url = m.fileUrl,
                from = if (from == me0) "" else from
            ) else null
            // If the server time does not parse, the line is stamped with the local clock.
            appendMessage(
                m.groupId,
                ChatMessage(
                    from = if (from == me0) "me" else from,
                    text = m.message,
                    file = file,
                    reply = ChatRepository.replyOf(m.replyToSender, m.replyToTs, m.replyToPreview),
                    forwarded = m.forwarded,
                    forwardFrom = m.forwardFrom,
                    status = if (from == me0) "sent" else "",
                    tsNano = tsNano,
                    ts = parseTime(m.ts) ?: System.currentTimeMillis()
                )
            )
            // A line for any group but the one on screen counts as unread.
            if (from != me0 && (openKey.value != m.groupId || !AppVisibility.isForeground.value)) {
                // A group with no entry yet starts at 0, so its first unseen line sets the count
                // to 1.
                groupUnread.update { it + (m.groupId to ((it[m.groupId] ?: 0) + 1)) }
                recompute(m.groupId)
            }
        }
        "file-ready" -> {
            // The file is ready: refresh it in every thread that holds this id.
            for (peer in threads.keys.toList()) {
                val t = threadFlow(peer).value
                if (t.any { it.file?.id == m.fileId }) {
                    mutate(peer) { list ->
                        list.map { msg ->
                            if (msg.file?.id == m.fileId) msg.copy(file = msg.file?.copy(status = "sent", url = m.fileUrl)) else msg
                        }
                    }
                }
            }
        }
    }
}
