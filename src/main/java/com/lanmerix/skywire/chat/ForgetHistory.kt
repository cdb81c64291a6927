package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R

/** Deletes the history with [pk] on the server; a 404 answer is not reported. */
internal suspend fun ChatRepository.forgetHistory(pk: String) {
    runCatching { api.forget(pk, null) }.onFailure {
        // Any other exception, including network errors and other HTTP codes, produces an error
        // note.
        val gone = it is SkychatHttpException && it.code == 404
        if (!gone) note(R.string.chat_note_history_not_deleted, error = true)
    }
}
