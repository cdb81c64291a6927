package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.api.AppConnection
import com.lanmerix.skywire.api.AppState
import com.lanmerix.skywire.api.Overview
import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.VpnAppRouting
import com.lanmerix.skywire.core.VpnHotspotState
import com.lanmerix.skywire.core.VpnTunnelState
import com.lanmerix.skywire.core.argValue
import com.lanmerix.skywire.core.InstalledApp
import com.lanmerix.skywire.core.VpnAppMode
import com.lanmerix.skywire.ui.components.SavedServer
import com.lanmerix.skywire.ui.components.FavoriteServersKt.matches

data class VpnUiState(
    val coreState: CoreState = CoreState.Stopped,
    val apiUp: Boolean = false,
    val app: AppState? = null,
    val connection: AppConnection? = null,
    val tunnel: VpnTunnelState = VpnTunnelState(),
    val servers: List<ServiceEntry> = emptyList(),
    val serversLoading: Boolean = false,
    val serversError: String? = null,
    val query: String = "",
    val transportPrimary: String = "",
    val minHops: Int = 0,
    val killswitch: Boolean = false,
    val skyDns: Boolean = false,
    val appRouting: VpnAppRouting = VpnAppRouting(VpnAppMode.ALL, emptySet(), emptySet()),
    val installedApps: List<InstalledApp>? = null,
    val hotspot: Boolean = false,
    val hotspotState: VpnHotspotState = VpnHotspotState(),
    val publicAutoconnect: Boolean = false,
    val overview: Overview? = null,
    val lastServer: SavedServer? = null,
    val favorites: List<SavedServer> = emptyList(),
    val lifetimeBytes: Long = 0L,
    val busy: Boolean = false,
    val error: String? = null,
    val attemptLog: List<String> = emptyList(),
    val attemptLive: Boolean = false
) {
    // The VPN app is currently running.
    val running: Boolean get() = app?.running == true
    // The VPN app is starting (status 3).
    val starting: Boolean get() = app?.status == 3

    // The app runs, the tunnel is established and the app isn't reconnecting after a failed
    // connection.
    val carrying: Boolean
        get() = running && tunnel.established && app?.detailedStatus != "Connection failed, reconnecting"

    // Core is running and the visor API is up.
    val coreReady: Boolean get() = coreState is CoreState.Running && apiUp

    // The pk of the selected server: the app's non-empty `srv` argument, else the last-used
    // server's pk.
    val selectedPk: String?
        get() {
            // An empty `srv` argument counts as unset, so the last-used server is shown instead.
            val live = (app?.args)?.let { argValue(it, VpnArgs.SRV) }?.takeIf { it.isNotEmpty() }
            if (live != null) return live
            return lastServer?.pk
        }

    // Country of the selected server: prefer the listed entry's `geo.country`, falling back to
    // the last-used server's stored country.
    val selectedCountry: String?
        get() {
            val pk = selectedPk ?: return null
            val fromList = servers.firstOrNull { it.pk == pk }?.geo?.country
            // The stored country applies only when the last-used server is the selected one.
            val fromLast = lastServer?.takeIf { it.pk == pk }?.country
            val code = fromList ?: fromLast
            // An empty country code yields null, the same as a missing one.
            return code?.takeIf { it.isNotEmpty() }
        }

    /**
     * The list is rebuilt on every read, keeps the order of servers, and keeps only entries
     * matching query.
     */
    val filteredServers: ArrayList<ServiceEntry>
        get() = servers.filterTo(ArrayList()) { matches(it, query) }

    // Whether [pk] is among the favorites.
    fun isFavorite(pk: String): Boolean = favorites.any { it.pk == pk }
}
