package com.lanmerix.skywire.chat

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.SkychatApi
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppVisibility
import com.lanmerix.skywire.core.ChatPageLog
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.SkychatProfile
import com.lanmerix.skywire.core.argValue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import kotlin.coroutines.coroutineContext

/** App-wide chat state and API owner; one instance per process. */
class ChatRepository(val app: Context) {

    companion object {
        @Volatile private var instance: ChatRepository? = null

        /** How long [pick] may take to look at a picked uri, in ms. */
        const val PICK_TIMEOUT = 30_000L
        /** The largest file the chat sends, in bytes. */
        const val MAX_FILE_SIZE = 100L * 1024 * 1024
        fun get(context: Context): ChatRepository = instance ?: synchronized(this) {
            instance ?: ChatRepository(context.applicationContext).also { instance = it }
        }

        /** A thread key that is neither the saved-messages thread nor a
         *  peer key is a group id. */
        internal fun isGroupKey(key: String): Boolean = key != "saved" && !PK.matches(key)

        /** A reply ref from raw wire fields; all-empty fields yield null. */
        internal fun replyOf(key: String, name: String, wire: String): ReplyRef? =
            if (key.isEmpty() && name.isEmpty() && wire.isEmpty()) null
            else ReplyRef(key.lowercase(), name, wire)
    }

    val http = SkychatHttp(app)
    val api = SkychatClient(http)
    val store = ChatLocalStore(app)
    val media = ChatMediaCache(app, http)
    val visor = VisorApi.get(app)

    /**
     * SupervisorJob keeps the scope alive when one launched child fails. Main.immediate runs a
     * launch at once when the caller is already on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    var linkOff = false
    var started = false
    var session: Job? = null
    /** Set once the user explicitly asked for the messenger; only then
     *  may a stopped skychat be started. */
    @Volatile var wantApp = false

    val connMutable = MutableStateFlow(ChatConn())
    val conn: StateFlow<ChatConn> = connMutable.asStateFlow()

    // ─── Live state ───

    val sseUp = MutableStateFlow(false)
    val myPk = MutableStateFlow("")

    val names = MutableStateFlow<Map<String, String>>(emptyMap())

    val profile = MutableStateFlow<Profile?>(null)
    val profileAvailable = MutableStateFlow<Boolean?>(null) // null until probed

    val groups = MutableStateFlow<List<GroupInfo>>(emptyList())
    val groupsAvailable = MutableStateFlow<Boolean?>(null)

    val pair = MutableStateFlow(PairUi())

    val privacy = MutableStateFlow<PrivacyState?>(null)

    val presence = MutableStateFlow<Map<String, PresencePeer>>(emptyMap())
    val presenceAvailable = MutableStateFlow<Boolean?>(null)

    val voiceAvailable = MutableStateFlow(false)

    val links = MutableStateFlow<Map<String, LinkState>>(emptyMap())
    val uploads = MutableStateFlow<Map<String, Long>>(emptyMap())

    val groupUnread = MutableStateFlow<Map<String, Int>>(emptyMap())
    val hist = MutableStateFlow<Map<String, HistPage>>(emptyMap())
    val summaries = MutableStateFlow<Map<String, ThreadSummary>>(emptyMap())

    val network = MutableStateFlow("skynet")

    /** The thread the user has open, or null. */
    val openKey = MutableStateFlow<String?>(null)
    /** The open thread's disappearing-message timer in milliseconds; 0 while it is off. */
    val ttlMs: StateFlow<Long> = combine(openKey, store.state) { k, s -> (s.ttl[k] ?: 0L) * 1000 }
        .stateIn(scope, SharingStarted.Eagerly, 0L)
    /** Whether the open view is at the bottom. */
    @Volatile var atBottom = true

    /**
     * With no collector, tryEmit succeeds and the note is lost. With collectors and 16 notes
     * already buffered, tryEmit returns false and the note is dropped.
     */
    val notesFlow = MutableSharedFlow<ChatNote>(extraBufferCapacity = 16)
    val notes: SharedFlow<ChatNote> = notesFlow.asSharedFlow()
    val groupChanged = MutableSharedFlow<Any>(extraBufferCapacity = 8)

    val threads = HashMap<String, MutableStateFlow<List<ChatMessage>>>()
    val orphanStatus = LinkedHashMap<String, String>()

    data class Outgoing(val msgKey: String, val wire: String, val network: String)

    val outbox = HashMap<String, MutableList<Outgoing>>()
    val groupMetaAskedAt = HashMap<String, Long>()

    internal fun threadFlow(key: String) =
        threads.getOrPut(key) { MutableStateFlow(emptyList()) }

    fun totalUnread(): Int = summaries.value.values.sumOf { it.unread }

    // ─── Lifecycle ───

    /** Starts the chat session once; an explicit request also revives a
     *  session that is not ready. */
    fun start(requestApp: Boolean) {
        if (requestApp) wantApp = true
        if (started) {
            // Already started: an explicit request retries a session
            // that is not ready.
            if (requestApp && !connMutable.value.ready) retry()
            return
        }
        started = true
        // The chat screen shows the core's state beside the session's. Once the node runs and its
        // API answers, a session that is neither up nor coming up is started again.
        scope.launch {
            CoreServiceState.state.collectLatest { core ->
                connMutable.update { it.copy(core = core, apiUp = false) }
                if (core !is CoreState.Running) return@collectLatest
                while (!visor.ping()) delay(700)
                connMutable.update { it.copy(apiUp = true) }
                if (!connMutable.value.ready && !connMutable.value.connecting) retry()
            }
        }
        // The session job is assigned only once this outer coroutine runs, so until then retry()
        // sees no session to cancel.
        scope.launch {
            session = scope.launch { runSession() }
        }
    }

    fun retry() {
        val s = connMutable.value
        // Retry does nothing unless the core is running and its API is up.
        if (s.core !is CoreState.Running || !s.apiUp) return
        // Cancelling the old session also cancels every sync loop launched under its
        // coroutineScope.
        session?.cancel()
        session = scope.launch { runSession() }
    }

    /** One session: bring skychat up, adopt its visor key, then run the
     *  sync loops until they end. */
    internal suspend fun runSession() {
        val bound = bringUp() ?: return
        http.baseUrl = bound

        val status = runCatching { api.status() }.getOrNull()
        // Without a visor key the session cannot pick a thread store, so it stops here with an
        // error.
        if (status == null || status.visorPk.isEmpty()) {
            connMutable.update {
                it.copy(connecting = false, error = app.getString(R.string.chat_error_no_answer, bound))
            }
            return
        }
        adopt(status.visorPk.lowercase())

        connMutable.update { it.copy(connecting = false, ready = true, error = null) }
        // This returns only after every child ends. Most children loop until cancelled, and an
        // exception escaping any child cancels its siblings and ends the session.
        coroutineScope {
            launch { resync() }
            launch { syncNames() }
            launch { syncProfile() }
            launch { syncPrivacy() }
            launch { sseLoop() }
            launch { pairLoop() }
            launch { presenceLoop() }
            launch { voiceLoop() }
            launch { focusLoop() }
            launch { unreadLoop() }
            launch { expiryLoop() }
        }
    }

    /** Takes over the visor key: loads its stored threads, unless the same
     *  identity is already loaded, and runs the legacy import once. */
    private suspend fun adopt(pk: String) {
        myPk.value = pk
        val fresh = withContext(Dispatchers.IO) { ChatRepositoryAdoptFreshLambda(this@ChatRepository, pk).invoke() }
        // The same identity with threads already in memory keeps those threads rather than
        // replacing them from disk.
        if (!fresh && threads.isNotEmpty()) return
        val loaded = withContext(Dispatchers.IO) { ChatRepositoryAdoptLoadedLambda(this@ChatRepository).invoke() }
        threads.clear()
        for ((key, msgs) in loaded) {
            // The visor's own key never becomes a thread, and the next steps drop it from
            // recipients as well.
            if (key != pk) threads[key] = MutableStateFlow(msgs)
        }
        // After adopt the saved-messages thread always exists, even if it is empty.
        if (threads["saved"] == null) threads["saved"] = MutableStateFlow(emptyList())
        store.update { it.copy(recipients = it.recipients - pk) }
        recomputeAll()
        if (!store.state.value.legacyImported) {
            if (File(app.applicationInfo.dataDir, "app_webview").isDirectory) {
                // This path returns without setting legacyImported, so the check runs again on the
                // next adopt unless the flag gets set elsewhere.
                scope.launch(Dispatchers.Main) { LegacyImport.maybeRun(this@ChatRepository) }
                return
            }
            store.update { it.copy(legacyImported = true) }
        }
    }

    /** Reads the skychat app from the visor, starts it if asked to, and
     *  probes its HTTP bind. Returns the base URL, or null on failure. */
    private suspend fun bringUp(): String? {
        connMutable.update { it.copy(connecting = true, error = null) }
        var lastError: String? = null
        val state = try {
            visor.app("skychat")
        } catch (e: CancellationException) {
            // A session that retry() replaced leaves the connection's state to the new one.
            throw e
        } catch (e: Exception) {
            connMutable.update { it.copy(connecting = false, error = e.message) }
            return null
        }
        connMutable.update { it.copy(apiUp = true) }
        val running = state.status == 1 || state.status == 3
        // Without an explicit request a stopped skychat is left alone.
        if (!running && !wantApp) {
            connMutable.update { it.copy(connecting = false) }
            return null
        }
        if (!running) runCatching { visor.updateApp("skychat", status = 1) }
            .exceptionOrNull()?.let { lastError = it.message }

        val bind = argValue(state.args, SkychatProfile.ADDR)
        val port = bind?.substringAfterLast(':')?.toIntOrNull() ?: 8001
        val baseUrl = SkychatProfile.baseUrl(port)
        val skychat = SkychatApi.get(app)
        var restarted = false
        // There are up to 30 probes 500 ms apart, about 15 s of waiting plus the probe time.
        repeat(30) {
            val answer = skychat.probe("${baseUrl}status")
            // repeat is inline, so this return leaves bringUp itself, not just the current probe.
            if (answer == 200) return baseUrl
            // A 401 gets one restart of skychat before the next probe.
            if (answer == 401 && !restarted) {
                restarted = true
                runCatching {
                    visor.updateApp("skychat", status = 0)
                    visor.updateApp("skychat", status = 1)
                }.exceptionOrNull()?.let { lastError = it.message }
            }
            delay(500)
        }
        connMutable.update {
            it.copy(
                connecting = false,
                error = lastError ?: app.getString(R.string.chat_error_no_answer, baseUrl),
            )
        }
        return null
    }

    suspend fun resync() {
        catchUp()
        syncGroups()
        syncPairs()
        openKey.value?.let { key ->
            if (isGroupKey(key)) refreshGroupHead(key)
        }
    }

    internal suspend fun sseLoop() {
        while (coroutineContext.isActive) {
            try {
                // api.sse blocks for the life of the stream, and onEvent runs on the IO dispatcher
                // here. Only IOException is caught; any other exception ends the session.
                withContext(Dispatchers.IO) { api.sse { onEvent(it) } }
            } catch (e: IOException) {
                Log.d("ChatRepository", "sse ended: ${e.message}")
            }
            sseUp.value = false
            ChatPageLog.add("chat: event stream closed")
            // A 2 s pause comes before reconnecting, so a stream that keeps failing does not
            // reconnect in a tight loop.
            delay(2000)
        }
    }

    /** One event from the stream: the first after a (re)connect marks the stream up and catches
     *  up on what was missed; the event itself is applied on the main thread. */
    internal fun onEvent(event: SseEvent) {
        if (!sseUp.value) {
            sseUp.value = true
            scope.launch { resync() }
        }
        val m = runCatching { SkychatClient.json.decodeFromString(SseMessage.serializer(), event.data) }
            .getOrNull() ?: return
        scope.launch { handleSseMessage(m) }
    }

    /** Reports the total unread count to the node whenever it changes. */
    internal suspend fun unreadLoop() {
        summaries.map { totalUnread() }.distinctUntilChanged().collectLatest { count ->
            runCatching { api.reportUnread(count) }
        }
    }

    internal suspend fun pairLoop() {
        while (coroutineContext.isActive) {
            delay(15000)
            if (pair.value.available) pollPairEpochs()
        }
    }

    private suspend fun pollPairEpochs() {
        val list = runCatching { api.pairs() }.getOrNull() ?: return
        list.filter { it.status == "active" }.forEach { rec ->
            contactFromPair(rec.peerPk.lowercase(), rec.establishedAt)
        }
        pair.update { ui -> ui.copy(records = list.associateBy { it.peerPk.lowercase() }) }
    }

    internal suspend fun presenceLoop() {
        while (coroutineContext.isActive) {
            val state = store.state.value
            val keys = (state.recipients + state.contacts).distinct()
                .filter { PK.matches(it) }.take(64)
            // Once a 404 or 503 sets presenceAvailable to false, nothing here resets it, so
            // polling stops for the life of this repository.
            if (keys.isNotEmpty() && presenceAvailable.value != false) {
                try {
                    presence.value = api.presence(keys).peers.mapKeys { it.key.lowercase() }
                    presenceAvailable.value = true
                } catch (e: SkychatHttpException) {
                    if (e.code == 404 || e.code == 503) {
                        presenceAvailable.value = false
                        presence.value = emptyMap()
                    }
                } catch (e: IOException) {
                    // Transient; retried after the pause.
                }
            }
            delay(60000)
        }
    }

    internal suspend fun voiceLoop() {
        while (coroutineContext.isActive) {
            voiceAvailable.value = api.voiceAvailable()
            delay(15000)
        }
    }

    /** Deletes for me, once a second, each message older than its thread's timer. */
    internal suspend fun expiryLoop() {
        while (coroutineContext.isActive) {
            val now = System.currentTimeMillis()
            for ((key, seconds) in store.state.value.ttl) {
                threads[key]?.value.orEmpty().filter { now - it.ts >= seconds * 1000 }.forEach { deleteForMe(key, it) }
            }
            delay(1000)
        }
    }

    internal suspend fun focusLoop() {
        var last: String? = null
        var sent = 0L
        while (coroutineContext.isActive) {
            // Announce the open thread only while foreground; re-post at
            // ~5s while unchanged.
            val open = if (AppVisibility.isForeground.value) openKey.value ?: "" else ""
            val now = System.currentTimeMillis()
            // A failed send leaves last and sent unchanged, so it is retried on the next 2 s tick.
            // An empty focus is sent once on each change and not repeated.
            if (open != last || (open.isNotEmpty() && now - sent >= 5000)) {
                if (runCatching { api.notifyFocus(open) }.isSuccess) {
                    last = open; sent = now
                }
            }
            delay(2000)
        }
    }

    // ─── Sync ───

    internal suspend fun catchUp() {
        runCatching { api.historyPeers() }.getOrNull()?.forEach { ensureRecipient(it) }
        val recent = runCatching { api.recentHistory(300) }.getOrNull() ?: return
        for ((key, records) in recent.groupBy { it.peer.lowercase() }) {
            // History peers that are not valid peer keys are skipped.
            if (!PK.matches(key)) continue
            ensureRecipient(key)
            if (records.isEmpty()) continue
            mutate(key) { mergeHistory(key, it, records) }
        }
        // First run: everything already present counts as read.
        if (!store.state.value.initialized) {
            val seeded = threads.mapNotNull { (key, flow) ->
                flow.value.lastOrNull()?.let { key to it.ts }
            }.toMap()
            // The right-hand map wins on duplicate keys, so existing readUpTo marks take priority
            // over seeded ones.
            store.update { it.copy(readUpTo = seeded + it.readUpTo, initialized = true) }
            recomputeAll()
        }
    }

    internal suspend fun syncGroups() {
        var attempt = 0
        while (coroutineContext.isActive) {
            try {
                val list = api.groups()
                groups.value = list
                groupsAvailable.value = true
                for (group in list) {
                    if (threads[group.id] == null) threads[group.id] = MutableStateFlow(emptyList())
                }
                return
            } catch (e: SkychatHttpException) {
                // A 404 means the feature is absent and stops retrying. Other HTTP codes and IO
                // errors are retried.
                if (e.code == 404) {
                    groupsAvailable.value = false
                    return
                }
            } catch (e: IOException) {
                // Retried below.
            }
            // There are at most 16 attempts with delays of 1, 2, 3, 4, then 5 s, about 65 s in
            // total before giving up.
            if (attempt >= 15) return
            delay(minOf(5000L, (attempt + 1) * 1000L))
            attempt++
        }
    }

    internal suspend fun syncProfile() {
        var attempt = 0
        while (coroutineContext.isActive) {
            try {
                profile.value = api.profile()
                profileAvailable.value = true
                return
            } catch (e: SkychatHttpException) {
                if (e.code == 404) {
                    profileAvailable.value = false
                    return
                }
            } catch (e: IOException) {
                // Retried below.
            }
            if (attempt >= 15) return
            delay(minOf(5000L, (attempt + 1) * 1000L))
            attempt++
        }
    }

    internal suspend fun syncPairs() {
        val records = try {
            api.pairs()
        } catch (e: SkychatHttpException) {
            pair.value = PairUi()
            return
        } catch (e: IOException) {
            return
        }
        // Revoked records and records with an empty key are left out of active, but map below
        // still holds every record.
        val live = records.filter { it.peerPk.isNotEmpty() && it.status != "revoked" }
        for (rec in live) {
            ensureRecipient(rec.peerPk)
            if (rec.status == "active") contactFromPair(rec.peerPk.lowercase(), rec.establishedAt)
        }
        pair.update { ui ->
            ui.copy(
                available = true,
                paired = live.map { it.peerPk.lowercase() }.toSet(),
                records = records.associateBy { it.peerPk.lowercase() },
            )
        }
        syncInvites()
    }

    internal suspend fun syncInvites() {
        // A failed fetch yields an empty list, which clears any shown invites.
        val invites = runCatching { api.pairInvites() }.getOrElse { emptyList() }
        pair.update { ui -> ui.copy(invites = invites.map { it.peerPk.lowercase() }.distinct()) }
    }

    internal suspend fun syncNames() {
        runCatching { api.contacts() }.onSuccess { map ->
            names.value = map.mapKeys { it.key.lowercase() }
        }
    }

    internal suspend fun syncPrivacy() {
        runCatching { api.privacy() }
            .onSuccess { applyPrivacy(it) }
            .onFailure { privacy.value = null }
    }

    internal fun applyPrivacy(state: PrivacyState) {
        privacy.value = state.copy(
            blocked = state.blocked.map { it.lowercase() },
            requests = state.requests.map { it.lowercase() },
        )
        state.requests.forEach { ensureRecipient(it) }
    }

    // ─── People ───

    fun addContact(pk: String, name: String? = null, avatar: ByteArray? = null, share: Boolean = true) {
        val key = pk.lowercase()
        if (!PK.matches(key)) return
        // A pasted name fills in only a missing name and never overwrites one already known.
        if (name != null && name.isNotBlank() && names.value[key].isNullOrEmpty()) {
            setName(key, name, false)
        }
        if (avatar != null && !store.hasAvatar(key)) store.setAvatar(key, avatar)
        if (key !in store.state.value.contacts) {
            store.update { it.copy(contacts = it.contacts + key) }
        }
        if (share) shareContact(this, key)
    }

    /** Adds a paired peer as a contact once per pairing. */
    internal fun contactFromPair(pk: String, establishedAt: String) {
        // The mark includes establishedAt, so a later pairing with the same peer adds the contact
        // again while repeat polls of one pairing do not.
        val mark = "$pk $establishedAt"
        if (mark in store.state.value.pairContacts) return
        store.update { it.copy(pairContacts = it.pairContacts + mark) }
        addContact(pk)
    }

    fun isContact(pk: String): Boolean = pk.lowercase() in store.state.value.contacts

    fun ensureRecipient(pk: String) {
        val key = pk.lowercase()
        // The own visor key never becomes a recipient or a thread.
        if (!PK.matches(key) || key == myPk.value) return
        if (key !in store.state.value.recipients) {
            store.update { it.copy(recipients = it.recipients + key) }
        }
        if (threads[key] == null) {
            threads[key] = MutableStateFlow(emptyList())
            recompute(key)
        }
    }

    fun displayName(pk: String): String {
        val key = pk.lowercase()
        if (key == myPk.value && key.isNotEmpty()) {
            return profile.value?.name?.takeIf { it.isNotEmpty() } ?: abbrevPk(key)
        }
        return names.value[key]?.takeIf { it.isNotEmpty() } ?: abbrevPk(key)
    }

    fun setNotifEnabled(enabled: Boolean) = store.updateNotif { it.copy(enabled = enabled) }

    fun setNotifPreview(preview: Boolean) = store.updateNotif { it.copy(preview = preview) }

    /** Mutes or unmutes [key] through toggleMute, when it is not so already. */
    fun setNotifMuted(key: String, muted: Boolean) {
        val now = store.notif.value.muted.let { key in it || key.lowercase() in it }
        if (now != muted) toggleMute(this, key)
    }

    /** Sets [key]'s disappearing-message timer; 0 turns it off. */
    fun setTtlSeconds(key: String, seconds: Long) =
        store.update { it.copy(ttl = if (seconds > 0) it.ttl + (key to seconds) else it.ttl - key) }

    fun setName(pk: String, name: String, share: Boolean) {
        val key = pk.lowercase()
        // Runs of whitespace collapse to one space and the result is capped at 40 chars, so "  Ann
        // Lee " becomes "Ann Lee". A name that is empty after cleaning removes the entry.
        val clean = name.trim().replace(Regex("\\s+"), " ").take(40)
        // The local map changes first. The server call runs afterwards, and its failure is
        // ignored.
        names.update { if (clean.isEmpty()) it - key else it + (key to clean) }
        scope.launch { setNameCoroutine(this@ChatRepository, key, clean) }
        if (share && key in store.state.value.contacts) shareContact(this, key)
    }

    fun groupInfo(id: String): GroupInfo? = groups.value.firstOrNull { it.id == id }

    // ─── Threads ───

    fun setOpen(key: String?) {
        openKey.value = key
        atBottom = true
        LinkWatch.watch(this, if (key != null && PK.matches(key)) key else null)
        if (key == null) return
        markRead(key)
        val manager = NotificationManagerCompat.from(app)
        // Notifications may be tagged with the key as given or lowercased, so both tags are
        // cancelled.
        for (tag in setOf(key, key.lowercase())) manager.cancel("skychat:$tag", 100)
        if (key == "saved") return
        if (PK.matches(key)) {
            scope.launch {
                loadDmHistory(key)
                sendReadReceipts(key)
            }
        } else {
            scope.launch { refreshGroupHead(key) }
        }
    }

    fun setAtBottom(key: String, atBottom: Boolean) {
        if (openKey.value != key) return
        val was = this.atBottom
        this.atBottom = atBottom
        // Reading is marked only on the change to the bottom, not on every scroll report while
        // already there.
        if (atBottom && !was) {
            markRead(key)
            if (PK.matches(key)) scope.launch { sendReadReceipts(key) }
        }
    }

    fun markRead(key: String) {
        if (isGroupKey(key)) {
            // A group's unread count is just cleared, since groups have no readUpTo mark.
            if ((groupUnread.value[key] ?: 0) != 0) groupUnread.update { it - key }
            recompute(key)
            return
        }
        val last = threads[key]?.value?.lastOrNull() ?: return
        val ts = last.ts
        // readUpTo only ever moves forward.
        if ((store.state.value.readUpTo[key] ?: 0L) < ts) {
            store.update { it.copy(readUpTo = it.readUpTo + (key to ts)) }
            recompute(key)
        }
    }

    internal suspend fun sendReadReceipts(key: String) {
        val msgs = threads[key]?.value ?: emptyList()
        // Receipts skip own messages, pair-delivered messages, messages without a wire id and
        // those already acknowledged.
        val pending = msgs.filter { !it.mine && !it.viaPair && it.wireId.isNotEmpty() && !it.readSent }
        if (pending.isEmpty()) return
        val ids = pending.map { it.wireId }.toSet()
        // Messages are marked as sent before the request, so a failed request is not retried for
        // those ids.
        mutate(key) { list -> list.map { if (it.wireId in ids) it.copy(readSent = true) else it } }
        runCatching { api.readReceipt(key, ids.toList()) }
    }

    /** DM autoload: the latest page for a thread. */
    internal suspend fun loadDmHistory(key: String) {
        val page = runCatching { api.history(key, 100) }.getOrNull() ?: return
        if (page.isNotEmpty()) mutate(key) { mergeHistory(key, it, page) }
    }

    internal fun findMessage(key: String, msgKey: String): ChatMessage? =
        threads[key]?.value?.find { it.key == msgKey }

    internal fun appendMessage(key: String, message: ChatMessage) {
        mutate(key) { it + message }
    }

    internal fun updateMessage(key: String, msgKey: String, fn: (ChatMessage) -> ChatMessage) {
        mutate(key) { list -> list.map { if (it.key == msgKey) fn(it) else it } }
    }

    /** Applies [fn] to a thread; DM threads persist their last 1000
     *  messages. */
    internal fun mutate(key: String, fn: (List<ChatMessage>) -> List<ChatMessage>) {
        val flow = threadFlow(key)
        val next = fn(flow.value)
        // When fn returns the same list instance, the write and the recompute are both skipped.
        // Note that updateMessage always builds a new list.
        if (next === flow.value) return
        flow.value = next
        // Group threads are never written to disk, and a DM thread with no file from the store
        // stays in memory only.
        if (!isGroupKey(key)) {
            val file = store.threadFile(key)
            if (file != null) {
                // Only the last 1000 messages are written, while the in-memory flow keeps the full
                // list.
                val tail = next.takeLast(1000)
                store.writer.execute { store.writeThread(file, tail) }
            }
        }
        recompute(key)
    }

    /** The chat list feed: each thread's newest message and unread count. */
    internal fun recompute(key: String) {
        val msgs = threads[key]?.value ?: emptyList()
        val last = msgs.lastOrNull()
        val unread = if (isGroupKey(key)) {
            groupUnread.value[key] ?: 0
        } else {
            val read = store.state.value.readUpTo[key] ?: 0L
            // Unread counts peer messages strictly newer than the read mark. With readUpTo 100 and
            // peer messages at ts 100 and 101, unread is 1.
            msgs.count { !it.mine && it.ts > read }
        }
        summaries.update { it + (key to ThreadSummary(last, unread)) }
    }

    /** Folds history [records] into a thread's [current] messages. */
    @Suppress("UNCHECKED_CAST")
    internal fun mergeHistory(key: String, current: List<ChatMessage>, records: List<HistoryRecord>): List<ChatMessage> =
        ChatRepositoryLambda4(this, myPk.value, records).invoke(current) as List<ChatMessage>

    internal fun recomputeAll() {
        threads.keys.toList().forEach { recompute(it) }
    }

    // ─── Notes ───

    fun note(res: Int, error: Boolean, vararg args: Any) {
        notesFlow.tryEmit(ChatNote(res, args.toList(), error))
    }

    fun fail(res: Int, e: Throwable) {
        note(res, true, errorText(e))
    }

    fun errorText(e: Throwable): String {
        // HTTP errors show their message, falling back to the status code, and IO errors show a
        // generic no-reply text.
        if (e is SkychatHttpException) return e.message ?: "HTTP ${e.code}"
        if (e is IOException) return app.getString(R.string.chat_error_no_reply)
        return e.message ?: e.javaClass.simpleName
    }
}
