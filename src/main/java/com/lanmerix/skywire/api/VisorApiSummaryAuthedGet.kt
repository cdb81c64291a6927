/*
 * Fetches a caller-given summary path and decodes its JSON body into a VisorSummary.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.serialization.decodeFromString

/** GET an authed summary path and decode `VisorSummary`. */
internal suspend fun VisorApi.summaryAuthedGet(path: String): VisorSummary =
    getWithRelogin(path).use { resp ->
        if (!resp.isSuccessful) {
            // A non-success status throws IOException naming the path and code, so no error body
            // is decoded.
            throw IOException("GET $path failed (${resp.code}): ${resp.errorBody()}")
        }
        json.decodeFromString<VisorSummary>(resp.body.string())
    }
