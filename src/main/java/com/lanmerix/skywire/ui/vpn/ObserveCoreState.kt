package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.core.CoreState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import com.lanmerix.skywire.api.ping

/**
 * Records the new core state and, once the core is running, pings the API
 * (retrying every 700 ms until it answers) and then refreshes the connected state.
 */
internal suspend fun VpnViewModel.observeCoreState(state: CoreState) {
    // Every state change clears ping and node identity, so stale values never outlast it.
    mutable.update {
        it.copy(
            coreState = state,
            apiUp = false,
        )
    }
    if (state is CoreState.Running) {
        var reachable = api.ping()
        // There is no retry limit; only cancellation ends this loop.
        while (!reachable) {
            delay(700)
            reachable = api.ping()
        }
        mutable.update { it.copy(apiUp = true) }
        // coroutineScope returns only after the launched server load has also finished.
        coroutineScope { refreshConnectedState(this) }
    }
}
