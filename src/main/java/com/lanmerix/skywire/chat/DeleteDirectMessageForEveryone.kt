package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R

/**
 * Deletes a 1:1 message on both sides, over the pair channel when the message came that way.
 */
internal suspend fun ChatRepository.deleteDirectMessageForEveryone(
    message: ChatMessage, key: String, id: String,
) {
    try {
        // The same key and id go to either endpoint; only viaPair picks which one.
        if (message.viaPair) api.deletePair(key, id)
        else api.deleteDm(key, id)
    } catch (e: Throwable) {
        fail(R.string.chat_note_delete_failed, e)
    }
}
