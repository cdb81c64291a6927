package com.lanmerix.skywire.ui.vpn

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/** Runs a user action, surfacing its failure as a UI error. */
internal suspend fun VpnViewModel.action(block: suspend () -> Unit) {
    mutable.update { it.copy(loading = true, error = null) }
    try {
        block()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        mutable.update { it.copy(error = e.message) }
    } finally {
        // Runs after success, failure or cancellation, so loading never stays true.
        mutable.update { it.copy(loading = false) }
    }
}
