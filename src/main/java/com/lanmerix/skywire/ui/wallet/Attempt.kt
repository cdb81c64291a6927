package com.lanmerix.skywire.ui.wallet

import kotlin.coroutines.cancellation.CancellationException

// Any recoverable [Exception] becomes a failure carrying the repository's message
// for it instead of crashing the caller; cancellation and an [Error] still propagate.
internal suspend inline fun <T> WalletViewModel.attempt(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The original exception is dropped; only the repository's message is kept.
        Result.failure(Exception(report(e)))
    }
