package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.CoreState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Mirrors the core state into the UI state and, once the core is running, waits for the visor
 * to answer a ping before marking the session connected and polling.
 */
internal class CoreStateCollector(private val model: DexViewModel) {
    suspend operator fun invoke(state: CoreState) {
        // Every core state change drops the API flag and clears products, orders and
        // listings, so nothing from the previous core stays on screen.
        model.mutable.update { it.copy(coreState = state, apiUp = false, products = null, orders = null, listings = null) }
        if (state is CoreState.Running) {
            var alive = model.visor.ping()
            // Pings every 700 ms with no retry limit; polling starts only after the visor answers.
            while (!alive) { delay(700); alive = model.visor.ping() }
            model.mutable.update { it.copy(apiUp = true) }
            model.poll()
        }
    }
}
