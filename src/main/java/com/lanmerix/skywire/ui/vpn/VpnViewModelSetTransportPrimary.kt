package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.core.TransportPreference
import com.lanmerix.skywire.ui.components.SavedServer
import kotlinx.coroutines.flow.update
import com.lanmerix.skywire.api.updateRouterSettings

internal suspend fun VpnViewModel.setTransportPrimary(type: String) {
    // Saved and shown even when the router isn't ready yet.
    prefs.putString("transport_primary", type)
    mutable.update { it.copy(transportPrimary = type) }
    // If the router is up, push the new order at runtime.
    if (!mutable.value.coreReady) return
    val order = TransportPreference.order(type)
    api.updateRouterSettings { it.copy(transportPreference = order) }

    // If a connection is running or starting, restart it with the
    // selected server.
    val state = mutable.value
    val running = state.running || state.starting
    if (!running) return
    val pk = state.selectedPk ?: return

    // The last server's details are reused only when its key matches the selection; otherwise a
    // restart uses the key alone.
    val saved = state.lastServer?.takeIf { it.pk == pk }
        ?: SavedServer(pk, "", "")
    startWith(saved)
}
