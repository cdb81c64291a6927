package com.lanmerix.skywire.ui.vpn

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Poll the runtime log for the duration of an attempt, appending lines past `start` to
 * the live log (keeping the last 400). Stops once the app is running or reports status 2,
 * or after a hard ceiling; `finally` clears the attempt-log flag.
 */
internal suspend fun VpnViewModel.collectAttemptLog(start: Long) {
    var mark = start
    // A 45-second ceiling with 700 ms waits allows about 64 polls.
    val until = System.currentTimeMillis() + 45_000L
    try {
        while (System.currentTimeMillis() < until) {
            delay(700)
            // A failed fetch gives null, so `mark` stays put and the next poll asks for the same
            // range again.
            val delta = runCatching { api.runtimeLogs(mark, null) }.getOrNull()
            if (delta != null) {
                // Moving `mark` to `latest` means each poll asks only for entries after those
                // already shown.
                mark = delta.latest
                val fresh = delta.entries.orEmpty()
                if (fresh.isNotEmpty()) mutable.update { it.copy(attemptLog = (it.attemptLog + fresh).takeLast(400)) }
            }
            val app = mutable.value.app
            if (app?.running == true || app?.status == 2) break
        }
    } finally {
        mutable.update { it.copy(attemptLive = false) }
    }
}
