package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// GETs the given path and decodes it as an AppState; throws IOException on a non-2xx reply.
suspend fun VisorApi.fetchApp(path: String): AppState = withContext(Dispatchers.IO) {
    // IO dispatcher because the request and body read block.
    getWithRelogin(path).use { resp ->
        if (!resp.isSuccessful) throw IOException("GET $path failed (${resp.code}): ${errorBody(resp)}")
        // Malformed JSON throws a serialization exception, not IOException.
        json.decodeFromString(AppState.serializer(), resp.body.string())
    }
}
