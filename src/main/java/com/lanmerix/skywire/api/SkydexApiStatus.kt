package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches `api/status` and returns the current [MarketStatus], or null if the request fails
 * or the response is unsuccessful.
 */
internal suspend fun SkydexApi.status(baseUrl: String): MarketStatus? = withContext(Dispatchers.IO) {
    runCatching {
        // A non-2xx status returns null without reading the body; network and decode errors also
        // become null.
        client.newCall(request("${baseUrl}api/status", null)).execute().use { resp ->
            if (!resp.isSuccessful) return@use null
            SkydexApi.json.decodeFromString(MarketStatus.serializer(), resp.body.string())
        }
    }.getOrNull()
}
