/*
 * Sends a skychat voice mute update for one call on the local visor, throwing IOException on any
 * non-success reply.
 */
package com.lanmerix.skywire.api

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

suspend fun VisorApi.voiceMute(callId: String, mic: Boolean) = withContext(Dispatchers.IO) {
    // The speaker flag is always sent as false; only mic follows the argument.
    val payload = JsonObject(
        mapOf(
            "call_id" to JsonPrimitive(callId),
            "mic" to JsonPrimitive(mic),
            "speaker" to JsonPrimitive(false),
        ),
    ).toString()
    postWithRelogin(
        "/api/visors/${localPk()}/skychat/voice/mute",
        payload,
        client,
    ).use { r ->
        if (!r.isSuccessful) {
            throw IOException("voice mute failed (${r.code}): ${errorBody(r)}")
        }
    }
}
