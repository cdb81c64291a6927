package com.lanmerix.skywire.ui.socks

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.api.ping
import com.lanmerix.skywire.api.updateApp
import com.lanmerix.skywire.api.updateRouterSettings
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.ServerListCache
import com.lanmerix.skywire.core.TransportPreference
import com.lanmerix.skywire.ui.components.FavoriteServers
import com.lanmerix.skywire.ui.components.SavedServer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The SOCKS5 client (`skysocks-client`): the proxy servers of service discovery (cached per pool),
 * connect and disconnect, the local listen port, the primary transport, favourites.
 */
class SocksViewModel(application: Application) : AndroidViewModel(application) {
    private val api = VisorApi.get(application)
    private val prefs = AppPreferences(application)
    private val favoriteStore = FavoriteServers(prefs)
    private val json = Json { ignoreUnknownKeys = true }
    private var actionJob: Job? = null

    val mutable = MutableStateFlow(
        SocksUiState(CoreState.Stopped, false, null, null, emptyList(), false, null, "", DEFAULT_PORT,
            TransportPreference.sanitize(null), null, emptyList(), false, null)
    )
    val uiState: StateFlow<SocksUiState> = mutable.asStateFlow()

    init {
        viewModelScope.launch { favoriteStore.flow(POOL).collect { f -> mutable.update { it.copy(favorites = f) } } }
        viewModelScope.launch {
            val last = prefs.string(KEY_LAST).first()?.let { runCatching { json.decodeFromString(SavedServer.serializer(), it) }.getOrNull() }
            mutable.update {
                it.copy(
                    lastServer = last,
                    listenPort = prefs.long(KEY_PORT, DEFAULT_PORT.toLong()).first().toInt(),
                    transportPrimary = TransportPreference.sanitize(prefs.string("transport_primary").first()),
                )
            }
            // The cache fills the list only while it is empty.
            ServerListCache(prefs).read(POOL)?.let { c -> mutable.update { if (it.servers.isEmpty()) it.copy(servers = c) else it } }
        }
        viewModelScope.launch {
            CoreServiceState.state.collectLatest { s ->
                mutable.update { it.copy(coreState = s, apiUp = false) }
                if (s !is CoreState.Running) return@collectLatest
                while (!api.ping()) delay(700)
                mutable.update { it.copy(apiUp = true) }
                launch { loadServers() }
                while (true) {
                    runCatching { api.app(APP) }.onSuccess { a -> mutable.update { it.copy(app = a) } }
                    val conn = if (mutable.value.app?.running == true) {
                        runCatching { api.appConnections(APP) }.getOrDefault(emptyList()).firstOrNull()
                    } else null
                    mutable.update { it.copy(connection = conn) }
                    delay(2_000L)
                }
            }
        }
    }

    /** Runs a user action, one at a time; its failure shows as the error. */
    fun action(block: suspend () -> Unit) {
        actionJob?.cancel()
        actionJob = viewModelScope.launch {
            mutable.update { it.copy(busy = true, error = null) }
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                mutable.update { it.copy(error = e.message) }
            } finally {
                mutable.update { it.copy(busy = false) }
            }
        }
    }

    fun refreshServers() {
        viewModelScope.launch { loadServers() }
    }

    suspend fun loadServers() {
        mutable.update { it.copy(serversLoading = true, serversError = null) }
        try {
            val list = api.services(POOL)
            mutable.update { it.copy(servers = list, serversLoading = false) }
            prefs.putString("servers_cache_$POOL", json.encodeToString(ListSerializer(ServiceEntry.serializer()), list))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            mutable.update { it.copy(serversLoading = false, serversError = e.message) }
        }
    }

    /** Restarts the client on [server] at the listen port, and remembers the server. */
    fun connect(server: SavedServer) = action {
        val current = mutable.value.app ?: api.app(APP)
        val args = SocksArgs.with(current.args, server.pk, mutable.value.listenPort)
        if (current.running || current.status == 3) api.updateApp(APP, status = 0)
        val state = api.updateApp(APP, pk = server.pk, args = args.joinToString(" "), status = 1)
        prefs.putString(KEY_LAST, json.encodeToString(SavedServer.serializer(), server))
        mutable.update { it.copy(app = state, lastServer = server) }
    }

    fun disconnect() = action {
        val state = api.updateApp(APP, status = 0)
        mutable.update { it.copy(app = state, connection = null) }
    }

    /** Stores the listen port; a running client is restarted on it. */
    fun setListenPort(port: Int) = action {
        prefs.putLong(KEY_PORT, port.toLong())
        mutable.update { it.copy(listenPort = port) }
        val app = mutable.value.app ?: return@action
        val pk = mutable.value.selectedPk ?: return@action
        val args = SocksArgs.with(app.args, pk, port).joinToString(" ")
        val state = if (app.running) {
            api.updateApp(APP, status = 0)
            api.updateApp(APP, args = args, status = 1)
        } else api.updateApp(APP, args = args)
        mutable.update { it.copy(app = state) }
    }

    /** Stores the primary transport and, with the core up, hands the router the new order. */
    fun setTransportPrimary(type: String) = action {
        prefs.putString("transport_primary", type)
        mutable.update { it.copy(transportPrimary = type) }
        if (mutable.value.coreReady) api.updateRouterSettings { it.copy(transportPreference = TransportPreference.order(type)) }
    }

    /** Sets the router's minimum hops of a route. */
    fun setMinHops(hops: Int) = action {
        api.updateRouterSettings { it.copy(minHops = hops) }
    }

    fun toggleFavorite(server: SavedServer) {
        viewModelScope.launch { favoriteStore.toggle(POOL, server) }
    }

    companion object {
        const val APP = "skysocks-client"
        const val POOL = "proxy"
        const val DEFAULT_PORT = 1080
        const val KEY_PORT = "socks_listen_port"
        const val KEY_LAST = "socks_last_server"
    }
}
