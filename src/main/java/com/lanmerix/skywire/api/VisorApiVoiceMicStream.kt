package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.RequestBody
import okhttp3.Response

/** Streams mic audio to the visor's mic endpoint. The request body is
 * built by [body] for each attempt; the Call is handed to [onCall] so the
 * caller can cancel it mid-stream.
 * 401 → re-login, one retry. */
suspend fun VisorApi.voiceMicStream(
    body: () -> RequestBody,
    onCall: (Call) -> Unit,
): Response = withContext(Dispatchers.IO) {
    val path = "/api/voice-audio/${localPk()}/mic"
    val r = post(path, body(), csrfToken(), streamClient, onCall)
    if (r.code != 401) return@withContext r
    // Closed before the retry so its connection is released.
    r.close()
    ensureSession()
    // body() runs again for a fresh body; a second 401 is returned as is.
    post(path, body(), csrfToken(), streamClient, onCall)
}
