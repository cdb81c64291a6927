package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Requests the sidecar root; a successful response means the server is up. */
internal suspend fun SkydexApi.probe(baseUrl: String): Boolean = withContext(Dispatchers.IO) {
    runCatching {
        val resp = client.newCall(request(baseUrl, null)).execute()
        // Closed right after reading the status; any exception, such as a refused connection,
        // yields false.
        resp.isSuccessful.also { resp.close() }
    }.getOrDefault(false)
}
