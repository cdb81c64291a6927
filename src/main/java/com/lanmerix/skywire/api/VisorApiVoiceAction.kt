package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.IOException

/** Posts the voice action [name] for the call [callId]; only the path
 *  differs between actions, the body always carries `call_id`. */
internal suspend fun VisorApi.voiceAction(name: String, callId: String) {
    withContext(Dispatchers.IO) {
        // Built as a JsonObject so [callId] is JSON-escaped; every action sends this same body.
        val body = JsonObject(mapOf("call_id" to JsonPrimitive(callId))).toString()
        val pk = localPk()
        // [name] goes into the path unencoded, so it must be a single path segment.
        val path = "/api/visors/$pk/skychat/voice/$name"
        postWithRelogin(path, body, client).use { resp ->
            if (!resp.isSuccessful) {
                throw IOException("voice $name failed (${resp.code}): ${errorBody(resp)}")
            }
        }
    }
}
