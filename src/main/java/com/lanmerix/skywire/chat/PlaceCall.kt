package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.VoiceCalls

/**
 * Asks the server to ring [pk] via `/voice/call`. On success [VoiceCalls] is nudged; a failure is
 * reported.
 */
internal suspend fun ChatRepository.placeCall(pk: String) {
    // Success only means the server took the request, not that the peer answered.
    runCatching {
        http.post("/voice/call", """{"peer":"$pk"}""")
    }.onSuccess { VoiceCalls.nudges.tryEmit(Unit) }
        .onFailure { fail(R.string.chat_note_call_failed, it) }
}
