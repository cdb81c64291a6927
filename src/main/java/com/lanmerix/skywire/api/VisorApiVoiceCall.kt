/*
 * Starts a voice call by posting a JSON object with the peer key to the local visor's skychat
 * voice endpoint, then reads the call id from the reply.
 */
package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.io.IOException

/** Starts a voice call to [peer]; returns the call id, or "" if none came back. */
internal suspend fun VisorApi.voiceCall(peer: String): String =
    withContext(Dispatchers.IO) {
        val body = JsonObject(mapOf("peer" to JsonPrimitive(peer))).toString()
        val pk = localPk()
        val path = "/api/visors/$pk/skychat/voice/call"
        postWithRelogin(path, body, client).use { resp ->
            if (!resp.isSuccessful) {
                throw IOException("voice call failed (${resp.code}): ${errorBody(resp)}")
            }
            val raw = resp.body.string()
            // A valid JSON body that is not an object becomes null here instead of throwing, and a
            // missing or JSON null call_id ends in "", but unparseable JSON still throws.
            val parsed = json.parseToJsonElement(raw) as? JsonObject
            parsed?.get("call_id")?.jsonPrimitive?.contentOrNull ?: ""
        }
    }
