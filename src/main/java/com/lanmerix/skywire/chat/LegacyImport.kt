/*
 * Imports the old chat page's browser storage into the native chat store. maybeRun first calls
 * readStorage, which loads /status in a hidden WebView with JavaScript and DOM storage on and
 * turns the page's localStorage into a flat key-to-string map. It then passes that map to apply.
 * apply rebuilds message threads, avatars, recipients, contacts, read positions, settings,
 * notification state and names from known key names, merging them with what the repository already
 * holds. Afterwards maybeRun persists the store's current state even if apply threw part-way
 * through.
 */
package com.lanmerix.skywire.chat

import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lanmerix.skywire.core.ChatPageLog
import com.lanmerix.skywire.core.SecretStore

import java.io.File
import java.util.HashMap
import java.util.UUID

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * One-time import of the old chat page's browser storage (read via /status) into the
 * native chat store: threads, avatars, names, settings and notification state.
 */
object LegacyImport {

    /**
     * Gives null both when the key is absent and when its value is not valid JSON, because
     * runCatching swallows the parse error.
     */
    private fun parse(map: Map<String, String>, json: Json, key: String): JsonElement? =
        runCatching { map[key]?.let { json.parseToJsonElement(it) } }.getOrNull()

    /**
     * A missing key or a non-array value yields an empty list; non-primitive elements are dropped,
     * and numbers come through as their text.
     */
    private fun strings(map: Map<String, String>, json: Json, key: String): List<String> =
        (parse(map, json, key) as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.content } ?: emptyList()

    /**
     * Only JSON string values count; numbers, booleans, JSON null and missing keys all give "".
     */
    private fun jstr(o: JsonObject, key: String) =
        (o[key] as? JsonPrimitive)?.takeIf { it.isString }?.content ?: ""

    /**
     * Any absent or non-boolean value reads as false.
     */
    private fun jbool(e: JsonElement?) = (e as? JsonPrimitive)?.booleanOrNull == true

    /** Rebuild a ChatFile from the old page's file JSON, writing inline data: images
     *  into [dir]. */
    private fun buildFile(fo: JsonObject, dir: File): ChatFile {
        // For a data: URL, url ends as "" and localPath points at the written copy; if decoding
        // fails, both stay "". A "/files/" URL is kept as url with no local copy, and any other
        // URL is dropped.
        val url = jstr(fo, "url")
        var localPath = ""
        val serverPath = when {
            // inline data: URL — decode and store locally
            url.startsWith("data:") -> {
                decodeDataUrl(url)?.let { bytes ->
                    val f = File(dir, UUID.randomUUID().toString() + ".jpg")
                    f.writeBytes(bytes)
                    localPath = f.absolutePath
                }
                ""
            }
            // server path is kept as it is
            url.startsWith("/files/") -> url
            else -> ""
        }
        return ChatFile(
            id = jstr(fo, "id"),
            name = jstr(fo, "name").ifEmpty { "file" },
            size = (fo["size"] as? JsonPrimitive)?.longOrNull ?: 0L,
            status = jstr(fo, "status"),
            url = serverPath,
            from = jstr(fo, "from").lowercase(),
            localPath = localPath
        )
    }

    /**
     * Relies on repo.myPk.value being the current identity: it decides which storage is accepted
     * and which peers are skipped, and it names the per-identity folder for imported files.
     */
    suspend fun apply(repo: ChatRepository, map: Map<String, String>) {
        val myPub = repo.myPk.value

        // Storage that belongs to another identity is not imported.
        val owner = map.entries.firstOrNull { it.key.startsWith("skychat_owner:") }?.value?.lowercase()
        if (owner != null && owner != myPub) {
            ChatPageLog.add("chat: legacy storage belongs to another identity, not imported")
            return
        }
        val json = SkychatClient.json

        // Duplicates survive here; the store merge later removes them, but ensureRecipient still
        // runs once per occurrence.
        val recipients = strings(map, json, "r")
            .map { it.lowercase() }
            .filter { PK.matches(it) && it != myPub }
        val contacts = strings(map, json, "skychat_contacts")
            .map { it.lowercase() }
            .filter { PK.matches(it) }

        val sObj = parse(map, json, "s") as? JsonObject
        // Maps each peer to how many of its messages had been seen; a non-numeric value becomes 0,
        // while a non-primitive value makes jsonPrimitive throw, which ends apply and is logged by
        // maybeRun.
        val seen = sObj?.mapValues { (_, v) ->
            v.jsonPrimitive.longOrNull ?: 0L
        } ?: emptyMap()

        val ntObj = parse(map, json, "skychat_notif") as? JsonObject
        val speed = map["skychat_speed"]?.toFloatOrNull()
        val filesDir = File(repo.app.filesDir, "skychat-native/$myPub/legacy").apply { mkdirs() }
        // Collects, per peer, the ts of the last message counted as read; it is merged into
        // readUpTo below.
        val maxTs = HashMap<String, Long>()

        // message threads: keys "c_<peer>"
        for ((key, value) in map) {
            if (!key.startsWith("c_")) continue
            val peer = key.removePrefix("c_").lowercase()
            // "saved" is accepted as a thread of its own; every other suffix must match PK and
            // differ from the own key.
            if (peer != "saved" && (!PK.matches(peer) || peer == myPub)) continue
            val arr = runCatching { json.parseToJsonElement(value) }.getOrNull() as? JsonArray ?: continue
            val msgs = ArrayList<ChatMessage>()
            for (e in arr) {
                val o = e as? JsonObject ?: continue
                if ("date" in o && "from" !in o) continue // date entries without a sender
                // Entries whose ts string parseTime cannot read are dropped, so they never count
                // toward the seen index below.
                val ts = parseTime(jstr(o, "ts")) ?: continue
                val from = jstr(o, "from").lowercase().ifEmpty { "me" }
                val file = (o["file"] as? JsonObject)?.let { buildFile(it, filesDir) }
                val reply = (o["reply"] as? JsonObject)?.let { r ->
                    ReplyRef(jstr(r, "sender").lowercase(), jstr(r, "ts"), jstr(r, "preview"))
                }
                var status = jstr(o, "status")
                // queued or pending messages of the old page are imported as failed
                if (status == "queued" || status == "pending") status = "failed"
                msgs += ChatMessage(
                    ts = ts, from = if (from == "me") "me" else from,
                    text = jstr(o, "text"), viaPair = jbool(o["viaPair"]), file = file,
                    reply = reply, forwarded = jbool(o["forwarded"]),
                    forwardFrom = jstr(o, "forwardFrom"),
                    wireId = jstr(o, "wireId"),
                    status = if (from == "me") status else "", // received messages carry no status
                    readSent = jbool(o["_readSent"])
                )
            }
            if (msgs.isEmpty()) continue
            // The new thread is built only from the imported messages, sorted by ts, and the
            // mutation runs on the main thread.
            withContext(Dispatchers.Main) { repo.mutate(peer) { msgs.sortedBy { m -> m.ts } } }
            if (peer != "saved") {
                // The seen count indexes the kept messages in their stored, unsorted order: seen 3
                // gives msgs[2].ts. With no count, the last message is used, so the whole thread
                // counts as read. A count of 0, or one past the end, gives null and no entry.
                val lastTs = msgs.getOrNull((seen[peer]?.toInt() ?: msgs.size) - 1)?.ts
                if (lastTs != null) maxTs[peer] = lastTs
            }
        }

        // avatars: keys "i_<peer>", only stored where none exists yet
        for ((key, value) in map) {
            if (!key.startsWith("i_")) continue
            // Unlike threads, the peer here is only the lowercased suffix.
            val peer = key.removePrefix("i_").lowercase()
            if (!value.startsWith("data:")) continue
            val bytes = decodeDataUrl(value) ?: continue
            if (!repo.store.hasAvatar(peer)) repo.store.setAvatar(peer, bytes)
        }

        // Lists are merged with existing entries first and duplicates removed; each setting is
        // taken from storage only when present and, for tab and mediaMode, only when it is an
        // accepted value; otherwise the current one stays.
        repo.store.update { s ->
            s.copy(
                recipients = (s.recipients + recipients).toSet().toList(),
                contacts = (s.contacts + contacts).toSet().toList(),
                readUpTo = maxTs + s.readUpTo, // existing read positions win
                tab = map["skychat_tab"]?.takeIf { it in setOf("all", "dm", "groups", "channels", "calls") } ?: s.tab,
                pinned = map["skychat_pinned"] ?: s.pinned,
                hiddenGroup = s.hiddenGroup + strings(map, json, "skychat_hidden_group"),
                mediaMode = map["skychat_media_mode"]?.takeIf { it == "video" || it == "mic" } ?: s.mediaMode,
                videoFacingFront = map["skychat_video_facing"]?.let { it != "environment" } ?: s.videoFacingFront,
                videoSquare = map["skychat_video_shape"]?.let { it == "square" } ?: s.videoSquare,
                speed = speed ?: s.speed,
                pairContacts = s.pairContacts + strings(map, json, "skychat_pair_contacts")
            )
        }
        // register each imported recipient
        for (p in recipients) repo.ensureRecipient(p)
        // notification state from the old page
        if (ntObj != null) repo.store.updateNotif {
            // Notification seen counts replace the stored map rather than merging with it; a
            // non-numeric value becomes 0.
            it.copy(seen = ntObj.mapValues { (_, v) -> (v as? JsonPrimitive)?.longOrNull ?: 0L })
        }

        // non-empty names, sent in one call
        val names = parse(map, json, "skychat_names") as? JsonObject
        if (names != null) {
            val edits = names.mapNotNull { (rawKey, v) ->
                val k = rawKey.lowercase()
                // Names are trimmed and cut to 40 characters; empty ones are left out, and keys
                // that collide after lowercasing keep the last name.
                val name = (v as? JsonPrimitive)?.content?.trim()?.take(40)
                    ?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                k to name
            }.toMap()
            // A failed import call is ignored, and syncNames still runs whenever a names object
            // was present, even with no edits.
            if (edits.isNotEmpty()) runCatching { repo.api.importContacts(edits) }
            repo.syncNames()
        }
        // Runs last, after all threads and store changes are in place.
        repo.recomputeAll()
        ChatPageLog.add("chat: imported the old page's storage (${recipients.size} chats, ${contacts.size} contacts)")
    }

    /** Silent one-off read of the old chat page's localStorage via /status.
     *  Returns null without a base URL, on timeout, or if the storage can't be read. */
    suspend fun readStorage(repo: ChatRepository): Map<String, String>? {
        // Without a base URL nothing is loaded.
        val base = repo.http.baseUrl ?: return null
        val password = SecretStore(repo.app).secret(SecretStore.KEY_SKYCHAT_PASSWORD)
        val deferred = CompletableDeferred<String?>()
        val web = WebView(repo.app)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            // Every auth challenge is answered with the fixed user name and the stored password,
            // whatever the host or realm.
            override fun onReceivedHttpAuthRequest(v: WebView, h: HttpAuthHandler, host: String, realm: String) {
                h.proceed("skywire", password) // the old page's credential
            }
            // This can fire more than once, but only the first result completes the deferred;
            // later complete calls have no effect.
            override fun onPageFinished(v: WebView, url: String) {
                v.evaluateJavascript(
                    "(function(){var o={};for(var i=0;i<localStorage.length;i++){var k=localStorage.key(i);o[k]=localStorage.getItem(k);}return JSON.stringify(o);})()"
                ) { deferred.complete(it) }
            }
        }
        web.loadUrl(base.trimEnd('/') + "/status")
        // Waits at most 20 seconds; on timeout raw is null and the WebView is torn down anyway.
        val raw = withTimeoutOrNull(20_000) { deferred.await() }
        web.stopLoading()
        web.destroy()
        // evaluateJavascript hands back the text "null" when the script yields no value.
        if (raw == null || raw == "null") return null
        return runCatching {
            val json = SkychatClient.json
            val str = json.parseToJsonElement(raw) // evaluateJavascript returns a quoted JSON string
            // The result is decoded twice: first the outer string literal, then the object inside
            // it. Any value that is not a primitive fails the cast, and the whole read returns
            // null.
            val obj = json.parseToJsonElement((str as JsonPrimitive).content) as JsonObject
            obj.mapValues { (_, v) -> (v as JsonPrimitive).content }
        }.getOrNull()
    }

    /** Reads the old page's storage and imports it; import errors are logged, then the
     *  local state is written out again. */
    suspend fun maybeRun(repo: ChatRepository) {
        // Nothing is read means nothing is imported or saved.
        val map = readStorage(repo) ?: return
        try {
            // apply changes state step by step, so whatever it finished before an exception stays
            // in place.
            apply(repo, map)
        } catch (e: Throwable) {
            ChatPageLog.add("chat: legacy import failed: ${e.message}")
        }
        // rewrite the current state and persist it
        val store = repo.store
        store.mutable.update { it.copy() }
        val dir = store.dir
        if (dir != null) {
            // The state is captured here before the writer runs, so the save writes this snapshot
            // even if the state changes meanwhile.
            val state = store.mutable.value
            store.writer.execute { store.save(dir, state) }
        }
    }
}
