/*
 * Records the core state and stops unless it is running; then it pings the API once a second until
 * it answers, imports legacy contacts on the IO dispatcher, and refreshes every 15 seconds while
 * the scope lives.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.core.CoreState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/** Wait for the runtime and API, import legacy contacts, then refresh on a loop. */
internal suspend fun MailViewModel.pollUntilReady(state: CoreState, scope: CoroutineScope) {
    mutable.update { it.copy(coreState = state) }
    if (state !is CoreState.Running) return
    // This has no retry cap, so an API that never answers keeps this coroutine here.
    while (!api.ping()) delay(1_000)
    mutable.update { it.copy(apiUp = true) }
    withContext(Dispatchers.IO) { importLegacyContacts() }
    while (scope.isActive) {
        refreshNow()
        openPendingLink() // open a pending link, once ready
        delay(15_000)
    }
}
