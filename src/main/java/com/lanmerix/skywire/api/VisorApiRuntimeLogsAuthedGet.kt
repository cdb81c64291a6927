/*
 * Fetches a caller-given runtime-logs path and decodes its JSON body into a RuntimeLogsDelta.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.serialization.decodeFromString

/** GET a runtime-logs endpoint and decode the delta. */
internal suspend fun VisorApi.runtimeLogsAuthedGet(path: String): RuntimeLogsDelta =
    getWithRelogin(path).use { resp ->
        if (!resp.isSuccessful) {
            // A non-success status throws IOException with path, code and errorBody text.
            throw IOException("GET $path failed (${resp.code}): ${resp.errorBody()}")
        }
        json.decodeFromString<RuntimeLogsDelta>(resp.body.string())
    }
