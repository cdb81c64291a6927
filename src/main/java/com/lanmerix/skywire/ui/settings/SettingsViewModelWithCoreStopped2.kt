package com.lanmerix.skywire.ui.settings

import kotlinx.coroutines.CompletableDeferred

/**
 * Runs [block] and completes [outcome] with either its value or the exception it
 * threw, so the deferred always completes.
 */
internal suspend fun <T> completeWithCoreStopped(
    outcome: CompletableDeferred<Result<T>>,
    block: suspend () -> T,
) {
    // runCatching catches every Throwable, cancellation included, so outcome is always completed.
    outcome.complete(runCatching { block() })
}
