/*
 * Fetches a caller-given path through the relogin GET helper and decodes the body into
 * RouterSettings; a non-success status throws IOException.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

/** GET [path] and parse the body as [RouterSettings]. */
internal suspend fun VisorApi.authedGetRouterSettings(path: String): RouterSettings = withContext(Dispatchers.IO) {
    getWithRelogin(path).use { resp ->
        if (!resp.isSuccessful) {
            throw IOException("GET $path failed (${resp.code}): ${errorBody(resp)}")
        }
        // A body that doesn't match RouterSettings makes the decoder throw.
        json.decodeFromString<RouterSettings>(resp.body.string())
    }
}
