package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts a network event to the visor's `/api/network` endpoint and returns its parsed reply.
 * Throws [IOException] when the visor answers with a non-successful status.
 */
suspend fun VisorApi.networkEvent(event: NetworkEvent): NetworkReply = withContext(Dispatchers.IO) {
    val body = json.encodeToString(NetworkEvent.serializer(), event)
    // use closes the response on every path, including when the status check below throws.
    postWithRelogin("/api/network", body, client).use { resp ->
        if (!resp.isSuccessful) {
            throw IOException("network event failed (${resp.code}): ${errorBody(resp)}")
        }
        // A malformed body throws a serialization exception, not IOException.
        json.decodeFromString(NetworkReply.serializer(), resp.body.string())
    }
}
