package com.lanmerix.skywire.ui.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun VpnViewModel.refreshConnectedState(scope: CoroutineScope) {
    // Load the server list in the background rather than blocking the rest
    // of the refresh.
    scope.launch {
        loadServersOnConnect()
    }
    applyStoredKillswitch()
    // A failed call is swallowed and leaves the previous minHops or overview unchanged.
    runCatching { api.routerSettings() }.getOrNull()
        ?.let { setting -> mutable.update { it.copy(minHops = setting.minHops) } }
    runCatching { api.summary() }.getOrNull()
        ?.let { summary -> mutable.update { it.copy(overview = summary.overview) } }
    pollAppState()
}
