/*
 * Drives the VPN screen by merging preference flows, tunnel, hotspot and core state into one
 * VpnUiState held in `mutable`. User actions run through `action` or `launchOp`, which turn thrown
 * exceptions into the state's error. Every reconnect goes through startWith: it starts the
 * service, stops the vpn-client, waits for it to stop, pins the DNS flag and then dials.
 * pollAppState refreshes the app and connection every two seconds and feeds accrue. accrue counts
 * lifetime traffic in state and persists it in batches, with a final flush when the ViewModel is
 * cleared.
 */
package com.lanmerix.skywire.ui.vpn

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.api.AppConnection
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.ServerListCache
import com.lanmerix.skywire.core.vpnArgs
import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.api.updateApp
import com.lanmerix.skywire.api.updateRouterSettings
import kotlinx.serialization.builtins.ListSerializer
import com.lanmerix.skywire.core.SkyVpnService
import com.lanmerix.skywire.core.TransportPreference
import com.lanmerix.skywire.core.VpnAppMode
import com.lanmerix.skywire.core.VpnAppRouting
import com.lanmerix.skywire.core.VpnAppRoutingStore
import com.lanmerix.skywire.core.VpnHotspot
import com.lanmerix.skywire.core.VpnTunnel
import com.lanmerix.skywire.ui.components.FavoriteServers
import com.lanmerix.skywire.ui.components.SavedServer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class VpnViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Renames the getter to app() on the JVM, so it does not clash with AndroidViewModel's own
     * getApplication().
     */
    @get:JvmName("app")
    internal val application: Application = application

    internal val api = VisorApi.get(application)
    internal val prefs = AppPreferences(application)
    private val serverCache = ServerListCache(prefs)
    internal val appRouting = VpnAppRoutingStore(prefs)
    internal val favoriteStore = FavoriteServers(prefs)
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Starts with mode ALL and empty app sets until the routing store's flow emits its first
     * value.
     */
    internal val mutable = MutableStateFlow(VpnUiState(appRouting = VpnAppRouting(VpnAppMode.ALL, emptySet(), emptySet())))
    val uiState: StateFlow<VpnUiState> = mutable.asStateFlow()

    /**
     * Set by startWith when a log cursor was available; each new start cancels the previous one
     * first.
     */
    internal var attemptLogJob: Job? = null

    /**
     * Only the latest `action` keeps running, because starting a new one cancels the job held
     * here.
     */
    private var actionJob: Job? = null

    init {
        // collect handles emissions one at a time, so a suspended redial holds back the next
        // routing change until it finishes.
        viewModelScope.launch { appRouting.flow().collect { routing -> mutable.update { it.copy(appRouting = routing) }; redialFor(routing) } }
        viewModelScope.launch { favoriteStore.flow("vpn").collect { f -> mutable.update { it.copy(favorites = f) } } }
        // These preferences are read once with first(), so later writes to them do not reach the
        // state through this block.
        viewModelScope.launch {
            mutable.update {
                it.copy(
                    lastServer = readLastServer(),
                    killswitch = prefs.boolean("vpn_killswitch", false).first(),
                    lifetimeBytes = prefs.long("vpn_lifetime_bytes").first(),
                    transportPrimary = TransportPreference.sanitize(prefs.string("transport_primary").first()),
                )
            }
        }
        // The cached list is only used when no fresh list has arrived yet, so it never overwrites
        // a completed load.
        viewModelScope.launch { serverCache.read("vpn")?.let { c -> mutable.update { if (it.servers.isEmpty()) it.copy(servers = c) else it } } }
        viewModelScope.launch {
            prefs.boolean("public_autoconnect", false).collect { on ->
                val state = mutable.value
                mutable.update { it.copy(publicAutoconnect = on) }
                if (!on || state.running || state.starting || state.error != null) return@collect
                try {
                    // Without a remembered server there is nothing to dial, so the emission is
                    // ignored.
                    startWith(state.lastServer ?: return@collect)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    mutable.update { it.copy(error = e.message) }
                }
            }
        }
        viewModelScope.launch {
            VpnTunnel.state.collect { ts -> mutable.update { it.copy(tunnel = ts) } }
        }
        viewModelScope.launch {
            prefs.boolean("vpn_skydns", true).collect { on ->
                mutable.update { it.copy(skyDns = on) }
            }
        }
        viewModelScope.launch {
            prefs.boolean("vpn_hotspot", false).collect { on ->
                mutable.update { it.copy(hotspot = on) }
            }
        }
        viewModelScope.launch { VpnHotspot.state.collect { h -> mutable.update { it.copy(hotspotState = h) } } }
        viewModelScope.launch {
            // Poll the vpn-client only while the core is running; a new core state cancels the poll.
            CoreServiceState.state.collectLatest { s -> observeCoreState(s) }
        }
    }

    override fun onCleared() {
        // viewModelScope is already cancelled at this point, so the final flush runs in a separate
        // scope that is not tied to the ViewModel.
        CoroutineScope(Dispatchers.Default).launch {
            flushLifetime()
        }
    }

    // Throws on failure, so callers know the pin was not applied.
    suspend fun pinSkyDns(on: Boolean) {
        val st = api.app("vpn-client")
        // Either spelling of the flag counts as pinned; the app is only updated when the current
        // value differs from the one requested.
        val pinned = st.args.any { it == "--mesh-gateway" || it == "--mesh-gateway=true" }
        if (pinned != on) api.updateApp("vpn-client", args = vpnArgs(st.args, on).joinToString(" "))
    }

    suspend fun pollAppState() {
        // Holds the error message this loop wrote itself, so a later successful poll clears only
        // that error and keeps one set by an action. Example: a poll fails with "timeout", and the
        // next success clears it; "bad key" set meanwhile by an action stays.
        var pollError: String? = null
        while (true) {
            try {
                val a = api.app("vpn-client")
                val conns = if (a.running) {
                    // A failed connection fetch gives null, so the last connection and the
                    // session baseline are kept.
                    runCatching { api.appConnections("vpn-client") }.getOrNull()
                } else {
                    // A stopped client gives an empty list, so the connection is cleared and
                    // accrue receives null.
                    emptyList()
                }
                val conn = conns?.firstOrNull()
                mutable.update { it.copy(app = a, connection = if (conns != null) conn else it.connection, error = it.error.takeUnless { err -> err == pollError }) }
                pollError = null
                // Skipped when the connection fetch failed, so the byte baseline survives the
                // failed poll.
                if (conns != null) accrue(conn)
            } catch (e: Exception) {
                pollError = e.message
                mutable.update { it.copy(error = e.message) }
            }
            delay(2_000L)
        }
    }

    internal var lastSessionBytes = 0L
    private var unsavedBytes = 0L

    suspend fun accrue(c: AppConnection?) {
        // A missing connection ends the session: pending bytes are written and the next session
        // counts from zero.
        if (c == null) {
            flushLifetime()
            lastSessionBytes = 0L
            return
        }
        val now = c.bandwidthSent + c.bandwidthReceived
        // A smaller total means a new session started, so count it from zero.
        val delta = if (now >= lastSessionBytes) now - lastSessionBytes else now
        lastSessionBytes = now
        if (delta <= 0) return
        unsavedBytes += delta
        // The total is computed from the current state before the update, so lifetimeBytes only
        // grows by the delta.
        val total = mutable.value.lifetimeBytes + delta
        mutable.update { it.copy(lifetimeBytes = total) }
        // Persist once at least 8 MiB have accumulated.
        if (unsavedBytes >= 8_388_608L) flushLifetime()
    }

    suspend fun flushLifetime() {
        // Clearing the counter before writing means a failed write is not retried by itself. The
        // next flush still stores it, because it always writes the whole total from state.
        if (unsavedBytes <= 0) return
        unsavedBytes = 0
        runCatching { prefs.putLong("vpn_lifetime_bytes", mutable.value.lifetimeBytes) }
    }

    fun action(block: suspend () -> Unit) {
        actionJob?.cancel()
        // Sets busy and clears the old error before the block runs, so the UI sees the new attempt
        // at once.
        actionJob = viewModelScope.launch {
            mutable.update { it.copy(busy = true, error = null) }
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                mutable.update { it.copy(error = e.message) }
            } finally {
                // Runs after success, failure or cancellation, so busy never stays true.
                mutable.update { it.copy(busy = false) }
            }
        }
    }

    fun toggleFavorite(server: SavedServer) {
        viewModelScope.launch { favoriteStore.toggle("vpn", server) }
    }

    suspend fun loadServers(attempts: Int) {
        mutable.update { it.copy(serversLoading = true, serversError = null) }
        // Retry waits double from 2 s to 4, 8 and 16 s, and are capped at 30 s. With one attempt,
        // a failure is reported at once and there is no wait.
        var wait = 2_000L
        repeat(attempts) { i ->
            try {
                val list = api.services("vpn")
                mutable.update { it.copy(servers = list, serversLoading = false) }
                prefs.putString("servers_cache_vpn", json.encodeToString(ListSerializer(ServiceEntry.serializer()), list))
                return
            } catch (e: Exception) {
                // Only the last failure is shown; earlier ones just wait and retry.
                if (i == attempts - 1) { mutable.update { it.copy(serversLoading = false, serversError = e.message) }; return }
                delay(wait)
                wait = (wait * 2).coerceAtMost(30_000L)
            }
        }
    }

    suspend fun readLastServer(): SavedServer? {
        val s = prefs.string("vpn_last_server").first() ?: return null
        // Returns null when nothing is stored or the stored JSON no longer decodes.
        return runCatching { json.decodeFromString(SavedServer.serializer(), s) }.getOrNull()
    }

    /**
     * Marks the newest runtime log entry before a start; null on failure, and startWith then turns
     * the live attempt log off.
     */
    suspend fun logCursor(): Long? = runCatching { api.runtimeLogs(0L, null).latest }.getOrNull()

    suspend fun redialFor(routing: VpnAppRouting) {
        val state = mutable.value
        // Redials only when the routing is usable and the client is running or starting with a
        // selected key.
        if (!routing.usable || !(state.running || state.starting)) return
        val pk = state.selectedPk ?: return
        // Reuses the remembered server only when its key matches; otherwise the fallback has the
        // key and empty text fields.
        startWith(state.lastServer?.takeIf { it.pk == pk } ?: SavedServer(pk, "", ""))
    }

    // Waits up to 10 s for the vpn-client to leave the running and starting states.
    suspend fun awaitStopped() {
        val deadline = System.currentTimeMillis() + 10_000L
        while (System.currentTimeMillis() < deadline) {
            // If the status cannot be fetched, waiting ends at once. The loop checks every 250 ms
            // and gives up without an error at the deadline.
            val st = runCatching { api.app("vpn-client") }.getOrNull()
            if (st == null || (!st.running && st.status != 3)) return
            delay(250L)
        }
    }

    suspend fun startWith(server: SavedServer) {
        val killswitch = mutable.value.killswitch
        // Taken before anything changes, so the attempt log starts after this point.
        val cursor = logCursor()
                application.startService(
            Intent(application, SkyVpnService::class.java)
                .setAction("com.lanmerix.skywire.vpn.START")
                .putExtra("killswitch", killswitch)
        )
        // Stop the current session before dialling the new server.
        runCatching { api.updateApp("vpn-client", status = 0) }
        awaitStopped()
        // A failed DNS pin does not block the connection attempt.
        runCatching { pinSkyDns(mutable.value.skyDns) }
        // This is the one step whose failure propagates; the server is then neither saved nor
        // shown as last.
        val state = api.updateApp("vpn-client", pk = server.pk, killswitch = killswitch, status = 1)
        prefs.putString("vpn_last_server", json.encodeToString(SavedServer.serializer(), server))
        // Resetting the baseline makes the first poll of the new session count its full byte
        // total.
        lastSessionBytes = 0L
        mutable.update { it.copy(app = state, lastServer = server, attemptLog = emptyList(), attemptLive = true) }
        attemptLogJob?.cancel()
        if (cursor != null) {
            attemptLogJob = viewModelScope.launch { collectAttemptLog(cursor) }
        } else {
            mutable.update { it.copy(attemptLive = false) }
        }
    }

    /**
     * Aligns a stopped vpn-client's killswitch with the stored preference; failures are ignored.
     */
    suspend fun applyStoredKillswitch() {
        val stored = prefs.boolean("vpn_killswitch", false).first()
        runCatching {
            val st = api.app("vpn-client")
            // Only a stopped client is changed, so a live session is never altered here.
            if (!st.running && st.status != 3 && VpnArgs.killswitch(st.args) != stored) {
                api.updateApp("vpn-client", killswitch = stored)
            }
        }
    }

    /**
     * Unlike `action`, this neither cancels earlier operations nor sets busy, so several can run
     * at once.
     */
    private fun launchOp(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                mutable.update { it.copy(error = e.message) }
            }
        }
    }

    fun refreshServers() {
        // A manual refresh tries once and reports a failure right away.
        viewModelScope.launch { loadServers(1) }
    }

    fun setAppMode(mode: VpnAppMode) = launchOp {
        appRouting.prefs.putString(VPN_APP_MODE, mode.key)
        // Reads the stored routing back so the redial uses the mode just written.
        redialFor(appRouting.flow().first())
    }

    fun setHotspot(on: Boolean) {
        viewModelScope.launch {
            prefs.putBoolean(VPN_HOTSPOT, on)
        }
    }


    fun setApps(mode: VpnAppMode, apps: Set<String>) = launchOp {
        // ALL mode has no app list, so nothing is stored for it. Sorting gives the same stored
        // form for the same set.
        if (mode != VpnAppMode.ALL) {
            appRouting.prefs.putString(
                "vpn_apps_" + mode.key,
                appRouting.json.encodeToString(appRouting.list, apps.sorted()),
            )
        }
        val cur = appRouting.flow().first()
        // redial only when the edited list belongs to the active mode
        if (cur.mode == mode) redialFor(cur)
    }

    fun setKillswitch(on: Boolean) = launchOp {
        prefs.putBoolean(VPN_KILLSWITCH, on)
        mutable.update { it.copy(killswitch = on) }
        // Keep the running service's lockdown in step with the setting.
        if (mutable.value.tunnel.serviceUp) {
            application.startService(
                Intent(application, SkyVpnService::class.java)
                    .setAction("com.lanmerix.skywire.vpn.KILLSWITCH")
                    .putExtra("killswitch", on)
            )
        }
        // The preference is already saved, so if the core is not ready only the client update is
        // skipped.
        if (!mutable.value.coreReady) return@launchOp
        val state = mutable.value
        if (!state.running && !state.starting) {
            // idle client: update its stored settings directly
            api.updateApp("vpn-client", killswitch = on)
            return@launchOp
        }
        val sel = state.selectedPk
        if (sel != null) {
            val sv = state.lastServer?.takeIf { it.pk == sel }
                ?: SavedServer(sel, "", "")
            // A running client picks up the new killswitch only by reconnecting through startWith.
            startWith(sv)
        }
    }

    fun setMinHops(hops: Int) = launchOp {
        val set = api.updateRouterSettings { it.copy(minHops = hops) }
        // Shows the value the router returned, which may differ from the hops requested.
        mutable.update { it.copy(minHops = set.minHops) }
        val state = mutable.value
        if (state.running || state.starting) {
            val sel = state.selectedPk
            if (sel != null) {
                val sv = state.lastServer?.takeIf { it.pk == sel }
                    ?: SavedServer(sel, "", "")
                startWith(sv)
            }
        }
    }

    fun setSkyDns(on: Boolean) = launchOp {
        prefs.putBoolean(VPN_SKYDNS, on)
        // The skyDns field in state is updated by the preference collector in init, not here.
        if (!mutable.value.coreReady) return@launchOp
        val state = mutable.value
        if (!state.running && !state.starting) {
            // idle client: pin the DNS setting without starting it
            pinSkyDns(on)
            return@launchOp
        }
        // running or connecting: restart with the selected server
        val sel = state.selectedPk
        if (sel != null) {
            val sv = state.lastServer?.takeIf { it.pk == sel }
                ?: SavedServer(sel, "", "")
            startWith(sv)
        }
    }

    /**
     * These keys match the literal strings used in init, so both paths read and write the same
     * preferences.
     */
    private companion object {
        const val VPN_APP_MODE = "vpn_app_mode"
        const val VPN_HOTSPOT = "vpn_hotspot"
        const val VPN_KILLSWITCH = "vpn_killswitch"
        const val VPN_SKYDNS = "vpn_skydns"
    }
}
