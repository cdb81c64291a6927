/*
 * Fetches a caller-given path through the relogin GET helper and decodes the body as a JSON
 * string; a non-success status throws IOException.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

/** GET [path] and decode the body as a JSON string. */
internal suspend fun VisorApi.authedGetRewardAddress(path: String): String = withContext(Dispatchers.IO) {
    getWithRelogin(path).use { resp ->
        if (!resp.isSuccessful) {
            throw IOException("GET $path failed (${resp.code}): ${errorBody(resp)}")
        }
        // The body goes through the shared json decoder, so it is parsed as a JSON value rather
        // than taken verbatim.
        json.decodeFromString<String>(resp.body.string())
    }
}
