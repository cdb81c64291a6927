/*
 * Fetches the visor summary list on the IO dispatcher, throwing an IOException with the status
 * code and error body on any non-2xx reply.
 */
package com.lanmerix.skywire.api

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/**
 * The visor summary list shown on the dashboard.
 */
internal suspend fun VisorApi.visorsSummary(): List<VisorSummary> =
    withContext(Dispatchers.IO) {
        getWithRelogin("/api/visors-summary").use { resp ->
            if (!resp.isSuccessful) {
                throw IOException("GET /api/visors-summary failed (${resp.code}): ${errorBody(resp)}")
            }
            // A 2xx body must be a JSON array of VisorSummary; an empty or malformed body throws
            // rather than returning an empty list.
            json.decodeFromString(ListSerializer(VisorSummary.serializer()), resp.body.string())
        }
    }
