package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R

/**
 * Revokes the pairing with [pk] on the server. A 404 answer counts as already gone and is not
 * reported.
 */
internal suspend fun ChatRepository.unpairPeer(pk: String) {
    runCatching { api.unpair(pk) }.onFailure {
        // Only a SkychatHttpException with 404 stays silent; network errors are still
        // reported.
        val gone = it is SkychatHttpException && it.code == 404
        if (!gone) note(R.string.chat_note_pair_not_revoked, error = true)
    }
}
