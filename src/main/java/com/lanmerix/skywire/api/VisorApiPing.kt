/*
 * Probes the visor with a plain GET to a fixed local address, without the relogin helper.
 */
package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request

/** Returns true iff the visor answers `/api/ping` successfully. */
suspend fun VisorApi.ping(): Boolean = withContext(Dispatchers.IO) {
    // Connection errors and any other exception thrown here turn into false.
    runCatching {
        client.newCall(
            Request.Builder().url("http://127.0.0.1:8000/api/ping").build(),
        ).execute().use { it.isSuccessful }
    }.getOrDefault(false)
}
