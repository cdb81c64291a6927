package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Stop the core, wait for it to go down, run [block] while it is stopped,
 * then restart it. The block's value is returned, or its exception rethrown.
 */
suspend fun <T> SettingsViewModel.withCoreStopped(
    block: suspend () -> T,
): T {
    val outcome = CompletableDeferred<Result<T>>()
    CoreService.stop(application)
    // The wait is bounded; on timeout the block runs even if the core is not down yet.
    withTimeoutOrNull(STOP_TIMEOUT_MS) {
        // Failed also counts as stopped.
        CoreServiceState.state.first { it == CoreState.Stopped || it is CoreState.Failed }
    }
    try {
        // The block runs on the IO dispatcher.
        completeWithCoreStopped(outcome) { withContext(Dispatchers.IO) { block() } }
    } finally {
        // Restart runs whether the block succeeded or threw, so the core always comes back.
        CoreService.start(application, CoreLaunchGuard.bootstrap(application))
    }
    // A failure from the block is rethrown only here, after the restart was issued.
    return outcome.await().getOrThrow()
}
