package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Response

/**
 * Opens the speaker audio stream of this visor over the stream client,
 * re-logging in on an expired session. The body is unbounded; the Call is
 * handed to [onCall] so the caller can cancel it even during a blocking read.
 */
suspend fun VisorApi.voiceSpeakerStream(
    onCall: (Call) -> Unit,
): Response = withContext(Dispatchers.IO) {
    val path = "/api/voice-audio/${localPk()}/speaker"
    // The Response is returned unclosed; the caller owns it and closing it ends the stream.
    getWithRelogin(path, streamClient, onCall)
}
