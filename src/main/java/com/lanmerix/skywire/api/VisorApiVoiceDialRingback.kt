/*
 * Fetches the ringback audio for one outgoing call as raw bytes, folding every non-2xx status and
 * an empty body into null.
 */
package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder

/** Ringback audio for an outgoing call, or null when there is none. */
internal suspend fun VisorApi.voiceDialRingback(callId: String): ByteArray? =
    withContext(Dispatchers.IO) {
        // The call id is URL-encoded because it travels as a query parameter.
        val q = URLEncoder.encode(callId, "UTF-8")
        val pk = localPk()
        val path = "/api/visors/$pk/skychat/voice/ringback?call=$q"
        getWithRelogin(path).use { resp ->
            if (!resp.isSuccessful) return@use null
            val bytes = resp.body.bytes()
            if (bytes.isEmpty()) null else bytes
        }
    }
