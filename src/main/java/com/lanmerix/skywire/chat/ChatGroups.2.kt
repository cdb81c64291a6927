package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.SkychatModelsKt.nanoText
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Groups: setup (create / join), group history paging + merge, and owner/admin settings.
 *  Shared chat state/helpers live in [ChatRepository]; this file holds the group domain logic. */

internal fun ChatRepository.isAdmin(g: GroupInfo): Boolean {
    // Keys are compared case-insensitively, so an owner or admin key stored in a different case
    // still matches.
    val me = myPk.value
    return g.ownerPk.equals(me, true) || g.admins.any { it.equals(me, true) }
}

/** Adopt a fetched name/avatar onto the local group entry; an empty name keeps the old one. */
internal fun ChatRepository.applyMeta(groupId: String, i: GroupInfo) = groups.update { gs ->
    gs.map { g ->
        if (g.id != groupId) g else g.copy(
            name = i.name.ifEmpty { g.name },
            avatar = i.avatar,
        )
    }
}

internal suspend fun ChatRepository.createGroup(
    name: String,
    avatar: String?,
    listed: Boolean?,
    channel: Boolean?,
): Pair<String, String>? {
    // On failure the error is noted and null is returned, so callers only need the null check.
    val res = runCatching { api.createGroup(name, avatar, listed, channel) }
    res.exceptionOrNull()?.let { fail(R.string.chat_note_create_failed, it) }
    val r = res.getOrNull() ?: return null
    // The group list is refreshed before the thread flow for the new id is set up.
    syncGroups()
    threadFlow(r.info.id)
    return r.info.id to r.invite
}

/** Returns the joined group, or null for a pending request / failure. */
internal suspend fun ChatRepository.join(parsed: Resolved): GroupInfo? {
    val res = runCatching {
        // An empty invite is sent as null, so joining by address alone carries no invite.
        api.join(parsed.invite.ifEmpty { null }, parsed.address)
    }
    res.exceptionOrNull()?.let { fail(R.string.chat_note_join_failed, it) }
    val joined = res.getOrNull() ?: return null
    syncGroups() // always refresh — joined (new member) or requested (pending owner-approval)
    // A pending request has already refreshed the list above, but yields null because there is no
    // group to open yet.
    if (joined.status == "awaiting_approval") {
        note(R.string.chat_note_request_sent, false); return null
    }
    // Either the resolved kind or the joined info can mark it as a channel; this only picks the
    // wording of the note.
    val isChan = parsed.group?.kind == "channel" || joined.isChannel
    note(if (isChan) R.string.chat_note_joined_channel else R.string.chat_note_joined_group, false)
    return joined
}

/** Load a group's history page (by cursor when [older]) and fold it in. */
internal suspend fun ChatRepository.loadGroupPage(key: String, older: Boolean) {
    var page = hist.value[key] ?: HistPage(null, false, false, false)
    // Stops overlapping loads of the same key. The flag is set before the network call, so a
    // second caller returns here.
    if (page.loading) return
    hist.update { it + (key to page.copy(loading = true)) }
    // Only older-page loads send the cursor. A fresh load always starts from the newest page.
    var res = try { api.groupHistory(key, 50, if (older) page.cursor else null) } catch (e: Exception) { null }
    while (true) {
        val msgs = res ?: break
        page = page.copy(
            cursor = msgs.firstOrNull()?.let {
                // The cursor comes from the first row: its nanosecond text, or the parsed
                // millisecond time scaled to nanoseconds (1500 ms gives "1500000000"). If neither
                // exists, the previous cursor is kept.
                nanoText(it.tsNano).ifEmpty { parseTime(it.ts)?.let { ms -> (ms * 1_000_000L).toString() } } ?: page.cursor
            } ?: page.cursor,
            done = msgs.size < 50,
            loading = false,
            loaded = true,
        )
        hist.update { it + (key to page) }
        // Heartbeat-only groups should not leave History stuck on endless "Loading".
        val accepted = mergeGroupRows(key, msgs)
        // The loop ends on a fresh load, on any accepted row, or on a short page (under 50 rows).
        // Only older loads that hit heartbeat-only full pages fetch again.
        if (!older || accepted > 0 || page.done) return
        hist.update { it + (key to page.copy(loading = true)) }
        res = try { api.groupHistory(key, 50, if (older) page.cursor else null) } catch (e: Exception) { null }
    }
    // Reached only when a fetch failed, so the loading flag is cleared and the page state is
    // otherwise kept.
    hist.update { it + (key to page.copy(loading = false)) }
}

/** Merge group history rows into the thread. Used both by paging and by the head refresh.
 *  Heartbeats and locally hidden rows are skipped. Returns the number of merged rows so
 *  heartbeat-only pages do not end the caller's continuation loop. */
internal fun ChatRepository.mergeGroupRows(key: String, msgs: List<GroupHistoryRecord>): Int {
    val me = myPk.value
    val hidden = store.state.value.hiddenGroup
    val merged = msgs.mapNotNull { m ->
        val texNano = nanoText(m.tsNano)
        if (m.text == "__skychat_group_heartbeat__") return@mapNotNull null
        // The hidden set is keyed as "group:nanos", so a row with no nanosecond stamp cannot match
        // it.
        if (texNano.isNotEmpty() && "$key:$texNano" in hidden) return@mapNotNull null
        val isMe = m.senderPk.lowercase() == me
        val from = if (isMe) "me" else m.senderPk.lowercase()
        // The id depends only on group, nanosecond stamp and sender, so the same row fetched by
        // paging and by head refresh gets the same id. Rows whose time does not parse are dropped.
        val m = ChatMessage(
            key = "g:$key:$texNano:${m.senderPk.lowercase()}", ts = parseTime(m.ts) ?: return@mapNotNull null,
            from = from, text = m.text,
            file = if (m.fileId.isNotEmpty()) ChatFile(
                m.fileId, m.fileName.ifEmpty { "file" }, m.fileSize,
                url = m.fileUrl, from = if (isMe) "" else from,
            ) else null,
            reply = ChatRepository.replyOf(m.replyToSender, m.replyToTs, m.replyToPreview),
            forwarded = m.forwarded, forwardFrom = m.forwardFrom,
            status = if (isMe) "sent" else "",
            tsNano = texNano,
        )
        m
    }
    // An empty result skips the thread mutation entirely.
    if (merged.isEmpty()) return 0
    mutate(key) { cur -> cur.merge(merged) }
    return merged.size
}

/** A non-owner asks the daemon for fresh group settings, at most once every five minutes. */
internal suspend fun ChatRepository.maybeRefreshMeta(groupId: String) {
    val g = groupInfo(groupId) ?: return
    // Owners never fetch here.
    if (g.ownerPk.equals(myPk.value, true)) return
    val now = System.currentTimeMillis()
    // The window is 300000 ms (five minutes). A group never asked about counts from 0, so its
    // first call passes.
    if (now - (groupMetaAskedAt[groupId] ?: 0L) < 300_000L) return
    // The time is stamped before the call, so a failed fetch also waits out the window.
    groupMetaAskedAt[groupId] = now
    runCatching { api.refreshMeta(groupId) }
        .onSuccess { applyMeta(groupId, it) }
}

internal suspend fun ChatRepository.openGroup(key: String) {
    markRead(key)
    maybeRefreshMeta(key) // a member pulls fresh settings once the group is on-screen
    val h = hist.value[key]
    // History is fetched only when the group has no loaded page yet.
    if (h == null || !h.loaded) loadGroupPage(key, older = false)
}

internal fun ChatRepository.loadOlder(key: String) {
    val h = hist.value[key] ?: return
    // Older pages are only requested after a first page, while more remain and none is in flight.
    if (!h.loaded || h.done || h.loading) return
    scope.launch { loadGroupPage(key, older = true) }
}

internal suspend fun ChatRepository.refreshGroupHead(key: String) {
    // Head refresh runs only after the first page has loaded, and it leaves paging state
    // untouched. Failures are ignored.
    if (hist.value[key]?.loaded != true) return
    val res = runCatching { api.groupHistory(key, 50, null) }
    val msgs = res.getOrNull() ?: return
    mergeGroupRows(key, msgs)
}

/** Drop a group from the list, unpin it and forget its summary and paging state. */
internal fun ChatRepository.removeGroup(groupId: String) {
    groups.update { gs -> gs.filter { it.id != groupId } }
    unpinIf("grp:$groupId")
    summaries.update { it - groupId }
    hist.update { it - groupId }
}

/** Replace the group with the same id, or append it when it is new. */
internal fun ChatRepository.replaceGroup(info: GroupInfo) {
    val id = info.id
    // An info with an empty id is ignored.
    if (id.isEmpty()) return
    groups.update { gs ->
        if (gs.any { it.id == id }) gs.map { if (it.id == id) info else it } else gs + info
    }
    groupChanged.tryEmit(id)
}

/** Clear the pin when it points at [key], and persist the change. */
internal fun ChatRepository.unpinIf(key: String) {
    if (store.state.value.pinned != key) return
    store.mutable.update { it.copy(pinned = null) }
    // Without a storage directory the change stays in memory only.
    val dir = store.dir ?: return
    // The state is captured now, so the background write saves it as of this unpin.
    val state = store.mutable.value
    store.writer.execute { store.save(dir, state) }
}

/** Set a group's join cost in PoW bits (0 = free). */
internal fun ChatRepository.setJoinCost(groupId: String, bits: Int) =
    scope.launch { groupSetting(groupId, if (bits == 0) R.string.chat_note_join_free else R.string.chat_note_join_cost) { api.setJoinPow(groupId, bits) } }

/** Toggle read-only mode. */
internal fun ChatRepository.setReadOnly(groupId: String, ro: Boolean) =
    scope.launch { groupSetting(groupId, if (ro) R.string.chat_note_read_only_on else R.string.chat_note_read_only_off) { api.setReadOnly(groupId, ro) } }

/** Enable/disable member→member backfill. */
internal fun ChatRepository.setPeerBackfill(groupId: String, allow: Boolean) =
    scope.launch { groupSetting(groupId, if (allow) R.string.chat_note_backfill_on else R.string.chat_note_backfill_off) { api.setPeerBackfill(groupId, allow) } }

internal fun ChatRepository.leaveGroup(groupId: String, onDone: () -> Unit) {
    val channel = groupInfo(groupId)?.isChannel == true
    // Local removal happens only after the daemon confirms. On failure the group stays listed.
    scope.launch { leaveGroup(groupId, channel, onDone) }
}

internal fun ChatRepository.deleteGroup(groupId: String, onDone: () -> Unit) {
    val channel = groupInfo(groupId)?.isChannel == true
    scope.launch { deleteGroup(groupId, channel, onDone) }
}

/** Fetch a group's invite link; a failure is noted and yields null. */
internal suspend fun ChatRepository.inviteLink(groupId: String): String? =
    runCatching { api.invite(groupId) }.getOrElse { note(R.string.chat_note_no_invite, true); null }
