/*
 * Fetches /api/about on the IO dispatcher through getWithRelogin and decodes the body as About,
 * throwing IOException with status and error body on any non-2xx reply.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VisorApi.about(): About = withContext(Dispatchers.IO) {
    getWithRelogin("/api/about").use { resp ->
        if (!resp.isSuccessful) throw IOException("GET /api/about failed (${resp.code}): ${errorBody(resp)}")
        json.decodeFromString(About.serializer(), resp.body.string())
    }
}
