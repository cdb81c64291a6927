package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Tell the visor to restart itself via `POST /api/visors/{pk}/restart`.
 *
 * A 503 answer is retried up to four attempts in total, with a 3s pause between them.
 * Any other failure, or a 503 on the last attempt, throws [IOException].
 */
suspend fun VisorApi.restartVisor(pk: String): Unit = withContext(Dispatchers.IO) {
    var attempt = 0
    val maxAttempts = 4
    while (attempt < maxAttempts) {
        val ok = postWithRelogin("/api/visors/$pk/restart", "{}", client).use { resp ->
            if (resp.isSuccessful) return@use true
            val code = resp.code
            // 503 is retried; anything else is final.
            if (code != 503 || attempt == maxAttempts - 1) {
                throw IOException("visor restart failed ($code): ${errorBody(resp)}")
            }
            false
        }
        if (ok) return@withContext
        // Only reached after a non-final 503. Success returns without waiting.
        delay(3_000)
        attempt++
    }
}
