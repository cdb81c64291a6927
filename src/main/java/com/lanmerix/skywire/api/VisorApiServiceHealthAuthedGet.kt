/*
 * Fetches the fixed service-health path and decodes its JSON body as a list of ServiceHealthEntry.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.serialization.decodeFromString

internal suspend fun VisorApi.serviceHealthAuthedGet(): List<ServiceHealthEntry> =
    getWithRelogin("/api/service-health").use { resp ->
        if (!resp.isSuccessful) {
            // A non-success status aborts with IOException before any decoding.
            throw IOException("GET /api/service-health failed (${resp.code}): ${resp.errorBody()}")
        }
        json.decodeFromString<List<ServiceHealthEntry>>(resp.body.string())
    }
