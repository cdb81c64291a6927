/*
 * Holds an immutable snapshot of the SOCKS proxy screen. Its derived properties are recomputed on
 * every read from core status, the server list, the search query, the app args and the saved
 * servers.
 */
package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.api.AppConnection
import com.lanmerix.skywire.api.AppState
import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.ui.components.SavedServer
import com.lanmerix.skywire.ui.components.FavoriteServersKt.matches

/** State for the SOCKS5 proxy screen. */
data class SocksUiState(
    val coreState: CoreState,
    val apiUp: Boolean,
    val app: AppState?,
    val connection: AppConnection?,
    val servers: List<ServiceEntry>,
    val serversLoading: Boolean,
    val serversError: String?,
    val query: String,
    val listenPort: Int,
    val transportPrimary: String,
    val lastServer: SavedServer?,
    val favorites: List<SavedServer>,
    val busy: Boolean,
    val error: String?,
) {
    /**
     * Both conditions must hold, so a running core whose API is not up still counts as not ready.
     */
    val coreReady: Boolean get() = coreState is CoreState.Running && apiUp

    /**
     * Each read runs the whole list through matches against the current query.
     */
    val filteredServers: List<ServiceEntry> get() = servers.filter { matches(it, query) }

    /** The server set in the app's args, falling back to the last used server. */
    val selectedPk: String?
        get() = app?.args?.let { SocksArgs.value(it, SocksArgs.SRV)?.takeIf { v -> v.isNotEmpty() } }
            ?: lastServer?.pk

    /**
     * Compares only by pk, so an empty favorites list always gives false.
     */
    fun isFavorite(pk: String): Boolean = favorites.any { it.pk == pk }
}
