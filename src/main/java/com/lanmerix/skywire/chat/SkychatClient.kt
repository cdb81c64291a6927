/*
 * Wraps a SkychatHttp transport in typed suspend calls for direct messages, contacts, profile,
 * privacy, voice ringback, channels and pairing. Each method builds a small JSON body with the
 * companion's obj helper, or a query string escaped with enc, sends it through the matching http
 * verb, and decodes the reply text with the shared json instance. List replies go through
 * decodeList, which treats a blank or "null" body as an empty list. Group replies go through
 * decodeGroupAnswer, which accepts either a bare group object or one nested under "info". Some
 * calls pass followShadow = true to the transport, and the events endpoint is drained through
 * SseReader until it returns null.
 */
package com.lanmerix.skywire.chat

import java.io.InputStream
import java.net.URLEncoder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Typed wrappers over [SkychatHttp] for the skychat endpoints.
 */
class SkychatClient(val http: SkychatHttp) {

    /**
     * Strict decode: unlike decodeGroupAnswer, a malformed or non-object reply makes
     * decodeFromString throw to the caller.
     */
    suspend fun status(): SkychatStatus {
        return json.decodeFromString(SkychatStatus.serializer(), http.get("/status"))
    }

    // ── DM plane ────────────────────────────────────────────────

    suspend fun sendDm(recipient: String, message: String, network: String): SendAnswer {
        // `receipts` asks for read receipts on this message.
        val body = obj {
            put("recipient", recipient)
            put("message", message)
            put("network", network)
            put("receipts", true)
        }
        // The reply must decode as SendAnswer, otherwise the serialization exception propagates.
        return json.decodeFromString(SendAnswer.serializer(),
            http.post("/message", body, followShadow = true))
    }

    /**
     * The reply text is discarded, so the caller learns of a failure only if http.post itself
     * throws.
     */
    suspend fun deleteDm(pk: String, id: String) {
        val body = obj {
            put("pk", pk)
            put("id", id)
        }
        http.post("/delete", body, followShadow = true)
    }

    /** Forget one message by id, or the whole thread with the peer
     *  when id is null. */
    suspend fun forget(pk: String, id: String?) {
        val body = obj {
            put("pk", pk)
            // Exactly one of the two keys is sent: forget(pk, null) gives {"pk":pk,"all":true} and
            // forget(pk, "7") gives {"pk":pk,"id":"7"}.
            if (id == null) put("all", true) else put("id", id)
        }
        http.post("/history/forget", body)
    }

    /** Push the current foreground conversation key ("" for none). */
    suspend fun notifyFocus(key: String) {
        val body = obj {
            put("key", key)
            // focused is derived from key, so notifyFocus("") sends {"key":"","focused":false} and
            // any non-empty key sends true.
            put("focused", key.isNotEmpty())
        }
        http.post("/notify-focus", body)
    }

    suspend fun readReceipt(pk: String, seqs: List<String>) {
        val body = obj {
            put("pk", pk)
            // Each seq is added as a JSON string element. An empty list still sends "seqs": [].
            putJsonArray("seqs") { seqs.forEach { add(it) } }
        }
        http.post("/read-receipt", body)
    }

    /** Peer-scoped history: GET /history?peer=<pk>&limit=N. */
    suspend fun history(peer: String, limit: Int): List<HistoryRecord> {
        // Form-style escaping, the same as enc, so a space becomes + and & becomes %26. limit is
        // interpolated as given, with no range check.
        val e = java.net.URLEncoder.encode(peer, "UTF-8")
        return decodeList(http.get("/history?peer=$e&limit=$limit"),
            HistoryRecord.serializer())
    }

    /**
     * Same decoding as history, but the query carries no peer parameter.
     */
    suspend fun recentHistory(limit: Int): List<HistoryRecord> =
        decodeList(http.get("/history?limit=$limit"), HistoryRecord.serializer())

    suspend fun historyPeers(): List<String> =
        decodeList(http.get("/history/peers"), String.serializer())

    /**
     * enc escapes the whole query, so search("a b&c") requests /search?q=a+b%26c.
     */
    suspend fun search(query: String): List<SearchHit> =
        decodeList(http.get("/search?q=" + enc(query)), SearchHit.serializer())

    suspend fun calls(): List<CallRecord> =
        decodeList(http.get("/calls"), CallRecord.serializer())

    suspend fun requestFile(pk: String, fileId: String, fileName: String) {
        val body = obj {
            put("pk", pk)
            // The request keys are snake_case while the Kotlin parameters are camelCase.
            put("file_id", fileId)
            put("file_name", fileName)
        }
        http.post("/request-file", body)
    }

    suspend fun sendFile(
        fieldName: String,
        fieldValue: String,
        fileName: String,
        mime: String,
        size: Long,
        open: () -> InputStream,
        onProgress: (Long, Long) -> Unit): FileSent {
        // The only extra form field is the fieldName/fieldValue pair. open is passed as a factory,
        // not a stream, so the transport decides when to obtain it. Upload failures are not caught
        // here; only the decode below is guarded.
        val text = http.upload(mime, fileName, size, mapOf(fieldName to fieldValue), open, onProgress)
        // An unreadable reply still counts as sent.
        return runCatching { json.decodeFromString(FileSent.serializer(), text) }
            .getOrElse { FileSent() }
    }

    /** The event stream: [onEvent] gets each event until the server ends the stream. */
    suspend fun sse(onEvent: (SseEvent) -> Unit) {
        // use closes the response whether the loop ends on a null event or onEvent or next()
        // throws.
        http.open("/events").use { response ->
            val reader = SseReader(response.body.charStream().buffered())
            // The elvis break runs before onEvent is called, so onEvent never receives null, and
            // the first null ends the stream.
            while (true) onEvent(reader.next() ?: break)
        }
    }

    /** Restores an exported archive; the reply is the import report. */
    suspend fun importArchive(bytes: ByteArray): String = http.postBytes(bytes)

    // ── Contacts, profile and privacy ───────────────────────────

    suspend fun contacts(): Map<String, String> =
        json.decodeFromString(MapSerializer(String.serializer(), String.serializer()),
            http.get("/contacts"))

    suspend fun setContactName(pk: String, name: String) {
        val body = obj {
            put("pk", pk)
            put("name", name)
        }
        http.post("/contacts", body)
    }

    /** Import contact names keyed by pk: body {"names": {...}}. */
    suspend fun importContacts(names: Map<String, String>) {
        val body = obj {
            put("names", buildJsonObject {
                // Each map entry becomes a string member of the nested object, so an empty map
                // sends {"names":{}}.
                names.forEach { (k, v) -> put(k, v) }
            })
        }
        http.post("/contacts/import", body)
    }

    suspend fun profile(): Profile =
        json.decodeFromString(Profile.serializer(), http.get("/profile"))

    suspend fun setProfile(name: String, avatar: String?): Profile {
        val body = obj {
            put("name", name)
            // A null avatar leaves the key out rather than sending JSON null.
            if (avatar != null) put("avatar", avatar)
        }
        return json.decodeFromString(Profile.serializer(),
            http.post("/profile", body, followShadow = true))
    }

    suspend fun clearProfile(): Profile {
        // Uses the same /profile endpoint as setProfile, with only the clear flag and without
        // followShadow.
        val body = obj { put("clear", true) }
        return json.decodeFromString(Profile.serializer(), http.post("/profile", body))
    }

    suspend fun peerProfile(pk: String): Profile =
        json.decodeFromString(Profile.serializer(),
            http.get("/profile/peer?pk=" + enc(pk), followShadow = true))

    suspend fun presence(pks: List<String>): PresenceAnswer {
        // Builds the array explicitly from JsonPrimitive; the resulting JSON matches the
        // putJsonArray form used in readReceipt.
        val body = obj { put("pks", JsonArray(pks.map { JsonPrimitive(it) })) }
        return json.decodeFromString(PresenceAnswer.serializer(), http.post("/presence", body))
    }

    suspend fun privacy(): PrivacyState =
        json.decodeFromString(PrivacyState.serializer(), http.get("/privacy"))

    suspend fun setApproval(approval: Boolean): PrivacyState {
        val body = obj { put("approval", approval) }
        return json.decodeFromString(PrivacyState.serializer(), http.post("/privacy", body))
    }

    /** Accept a peer; only a refusal sends "accepted": false. */
    suspend fun accept(pk: String, accepted: Boolean): PrivacyState {
        val body = obj {
            put("pk", pk)
            if (!accepted) put("accepted", false)
        }
        return json.decodeFromString(PrivacyState.serializer(), http.post("/privacy/accept", body))
    }

    suspend fun block(pk: String, blocked: Boolean): PrivacyState {
        val body = obj {
            put("pk", pk)
            // blocked is always sent, so false is explicit here, unlike accepted in accept.
            put("blocked", blocked)
        }
        return json.decodeFromString(PrivacyState.serializer(), http.post("/privacy/block", body))
    }

    suspend fun linkStart(pk: String, network: String): LinkState {
        val body = obj {
            put("pk", pk)
            put("network", network)
        }
        return json.decodeFromString(LinkState.serializer(), http.post("/link", body))
    }

    suspend fun linkState(pk: String): LinkState =
        json.decodeFromString(LinkState.serializer(), http.get("/link?pk=" + enc(pk)))

    // ── Voice ───────────────────────────────────────────────────

    /** True when GET /voice/active answers at all. */
    suspend fun voiceAvailable(): Boolean =
        runCatching { http.get("/voice/active"); true }.getOrDefault(false)

    suspend fun ringbackInfo(): RingbackInfo =
        json.decodeFromString(RingbackInfo.serializer(), http.get("/voice/my-ringback?info=1"))

    suspend fun setRingback(mime: String, bytes: ByteArray) {
        http.put(bytes, mime)
    }

    suspend fun clearRingback() {
        // Sends no body; the reply is ignored.
        http.delete("/voice/my-ringback")
    }

    // ── Channels ────────────────────────────────────────────────

    /** Body fields are sent only when set. */
    suspend fun createGroup(
        name: String?,
        avatar: String?,
        listed: Boolean? = null,
        readOnly: Boolean? = null): GroupCreated {
        val body = obj {
            // Text fields are dropped when null, empty or whitespace-only, so createGroup("  ",
            // null) sends {}.
            if (!name.isNullOrBlank()) put("name", name)
            if (!avatar.isNullOrBlank()) put("avatar", avatar)
            // Flags are dropped only when null, so an explicit false is still sent.
            if (listed != null) put("listed", listed)
            if (readOnly != null) put("read_only", readOnly)
        }
        return json.decodeFromString(GroupCreated.serializer(),
            http.post("/group", body, followShadow = true))
    }

    suspend fun groups(): List<GroupInfo> =
        decodeList(http.get("/group"), GroupInfo.serializer())

    /** Body: {"invite": package}, or {"address": pk} without an invite. */
    suspend fun join(invite: String?, address: String?): GroupInfo {
        val body = obj {
            // A non-empty invite wins. Otherwise address is sent, with null turned into "", so the
            // body always has one of the two keys.
            if (!invite.isNullOrEmpty()) put("invite", invite)
            else put("address", address ?: "")
        }
        return decodeGroupAnswer(http.post("/group/join", body, followShadow = true))
    }

    suspend fun groupHistory(group: String, limit: Int, before: String?): List<GroupHistoryRecord> {
        // For example, before = "a b" appends &before=a+b, and a null before appends nothing.
        // group goes into the path unescaped.
        val b = if (before != null) "&before=${java.net.URLEncoder.encode(before, "UTF-8")}" else ""
        return decodeList(http.get("/group/$group/history?limit=$limit$b"),
            GroupHistoryRecord.serializer())
    }

    suspend fun groupSend(group: String, text: String) {
        val body = obj { put("text", text) }
        http.post("/group/$group/send", body, followShadow = true)
    }

    suspend fun groupDeleteMessage(group: String, ts: String) {
        // ts is escaped with enc, but group goes into the path as is.
        http.delete("/group/$group/message?ts=" + enc(ts))
    }

    /** Set the group name and/or avatar ({"name": s?, "avatar": s?}). */
    suspend fun setGroupMeta(group: String, name: String?, avatar: String?): GroupInfo {
        val body = obj {
            // Unlike createGroup, only null drops a field, so an empty string is still sent.
            if (name != null) put("name", name)
            if (avatar != null) put("avatar", avatar)
        }
        return decodeGroupAnswer(http.post("/group/$group/meta", body, followShadow = true))
    }

    /** Refresh the group metadata. */
    suspend fun refreshMeta(group: String): GroupInfo {
        // A POST with no body; the reply goes through the same lenient group decoding.
        return decodeGroupAnswer(http.post("/group/$group/refresh-meta"))
    }

    /** Set whether the group is listed: body {"listed": bool}. */
    suspend fun setListed(group: String, listed: Boolean) {
        val body = obj { put("listed", listed) }
        // The reply is discarded, unlike the other flag setters, which return the decoded
        // GroupInfo.
        http.post("/group/$group/listed", body)
    }

    /** Set the group's peer-backfill flag. */
    suspend fun setPeerBackfill(group: String, enabled: Boolean): GroupInfo {
        val body = obj { put("enabled", enabled) }
        return decodeGroupAnswer(http.post("/group/$group/peer-backfill", body))
    }

    /** Set the group's read-only flag. */
    suspend fun setReadOnly(group: String, readOnly: Boolean): GroupInfo {
        val body = obj { put("read_only", readOnly) }
        return decodeGroupAnswer(
            http.post("/group/$group/readonly", body, followShadow = true))
    }

    /** Set the join proof-of-work (body {"bits": n}). */
    suspend fun setJoinPow(group: String, bits: Int): GroupInfo {
        // bits is sent as a JSON number with no range check here.
        val body = obj { put("bits", bits) }
        return decodeGroupAnswer(http.post("/group/$group/join-pow", body))
    }

    suspend fun deleteGroup(group: String) {
        http.delete("/group/$group")
    }

    suspend fun leave(group: String) {
        // A bodyless POST; the reply is ignored.
        http.post("/group/$group/leave")
    }

    /** The join requests waiting for this group. */
    suspend fun groupRequests(group: String): List<JoinRequest> =
        decodeList(http.get("/group/$group/requests"), JoinRequest.serializer())

    /** POST /group/<group>/<action> with body {"pk": pk}. */
    suspend fun groupMemberAction(group: String, action: String, pk: String): GroupInfo {
        val body = obj { put("pk", pk) }
        // action is interpolated verbatim as a path segment, so it must be a single segment the
        // server routes.
        return decodeGroupAnswer(http.post("/group/$group/$action", body, followShadow = true))
    }

    suspend fun rotateKey(group: String): GroupInfo =
        decodeGroupAnswer(http.post("/group/$group/rotate-key"))

    suspend fun invite(group: String): String =
        json.decodeFromString(GroupInvite.serializer(), http.get("/group/$group/invite")).invite

    suspend fun catalog(pk: String): Catalog =
        json.decodeFromString(Catalog.serializer(),
            http.get("/group/catalog?pk=" + enc(pk), followShadow = true))

    // ── Channel discovery ──

    /** GET /group/resolve?address=<pk> → {"hit": GroupHit?}. */
    suspend fun resolve(address: String): Resolved =
        json.decodeFromString(Resolved.serializer(),
            http.get("/group/resolve?address=${java.net.URLEncoder.encode(address, "UTF-8")}",
                followShadow = true))

    // ── DM pairing (another user's skychat) ──

    /** Pair with a peer by pk. */
    suspend fun pair(peerPk: String) {
        val body = obj { put("peer_pk", peerPk) }
        // The key is peer_pk, not pk as in the DM calls.
        http.post("/pair", body, followShadow = true)
    }

    suspend fun pairs(): List<PairRecord> =
        decodeList(http.get("/pair"), PairRecord.serializer())

    suspend fun pairInvites(): List<PairInvite> =
        decodeList(http.get("/pair/invites"), PairInvite.serializer())

    suspend fun acceptInvite(id: String) {
        // id is placed in the path unescaped, as in declineInvite.
        http.post("/pair/invites/$id/accept")
    }

    suspend fun declineInvite(id: String) {
        http.post("/pair/invites/$id/decline")
    }

    suspend fun unpair(peer: String) {
        // peer is placed in the path unescaped.
        http.delete("/pair/$peer")
    }

    /** Direct DM to a paired peer. */
    suspend fun sendPair(peer: String, text: String): SendAnswer {
        val body = obj { put("text", text) }
        // Same SendAnswer decoding as sendDm, but the recipient travels in the path instead of the
        // body.
        return json.decodeFromString(SendAnswer.serializer(),
            http.post("/pair/$peer/message", body, followShadow = true))
    }

    suspend fun deletePair(peer: String, id: String) {
        // Only the message id is escaped; peer stays raw in the path.
        http.delete("/pair/$peer/message?id=" + enc(id))
    }

    /** Report the app's unread count to the node. */
    suspend fun reportUnread(count: Int) {
        // count is sent as a JSON number with no range check.
        val body = obj { put("unread", count) }
        http.post("/unread", body)
    }

    /** Replies may wrap the group under "info"; unparseable text yields
     *  an empty [GroupInfo]. */
    fun decodeGroupAnswer(text: String): GroupInfo {
        // A parse failure or a non-object root, such as an array, yields GroupInfo(). An object
        // that parses but does not fit GroupInfo still makes decodeFromJsonElement throw below.
        val root = runCatching { json.parseToJsonElement(text) }.getOrNull() as? JsonObject
            ?: return GroupInfo()
        // {"info":{…}} decodes the inner object, and {"name":…} decodes the root. If "info" is
        // present but not an object, the root is used.
        val info = root["info"] as? JsonObject ?: root
        return json.decodeFromJsonElement(GroupInfo.serializer(), info)
    }

    /** An empty or "null" body means no entries. */
    fun <T> decodeList(text: String, serializer: KSerializer<T>): List<T> {
        val trimmed = text.trim()
        // Trimming first lets a body like "null\n" or "  " count as empty. The match is exact, so
        // "NULL" goes to the decoder and throws.
        if (trimmed.isEmpty() || trimmed == "null") return emptyList()
        return json.decodeFromString(ListSerializer(serializer), trimmed)
    }

    companion object {
        /**
         * Shared by every decode in the class. ignoreUnknownKeys lets replies carry fields the
         * data classes do not declare.
         */
        val json = Json { ignoreUnknownKeys = true }

        /**
         * Form-style encoding: spaces become + rather than %20.
         */
        fun enc(value: String): String = URLEncoder.encode(value, "UTF-8")

        /**
         * Returns the serialized text, which the methods above pass to the transport as the
         * request body.
         */
        fun obj(block: JsonObjectBuilder.() -> Unit): String = buildJsonObject(block).toString()

        /** Wraps forwarded text; the origin label is capped at 64 chars. */
        fun forwardEnvelope(text: String, from: String?): String =
            buildJsonObject {
                put("skychat_forward", buildJsonObject {
                    put("text", text)
                    // from is omitted when null or empty. Otherwise take(64) keeps the first 64
                    // UTF-16 chars, so a 70-char label loses its last 6.
                    if (!from.isNullOrEmpty()) put("from", from.take(64))
                })
            }.toString()

        /** Wraps a reply; the quoted preview is capped at 120 chars. */
        fun replyEnvelope(ref: ReplyRef, text: String): String =
            buildJsonObject {
                put("skychat_reply", buildJsonObject {
                    put("to_sender", ref.sender)
                    put("to_ts", ref.ts)
                    // Only the preview is truncated; sender, ts and the reply text are copied
                    // unchanged.
                    put("to_preview", ref.preview.take(120))
                    put("text", text)
                })
            }.toString()
    }
}
