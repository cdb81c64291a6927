package com.lanmerix.skywire.ui.wallet

// Any recoverable [Exception] becomes a failure carrying the repository's message
// for it instead of crashing the caller; an [Error] still propagates.
internal suspend inline fun <T> WalletViewModel.attempt(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: Exception) {
        // The original exception is dropped; only the repository's message is kept.
        Result.failure(Exception(report(e)))
    }
