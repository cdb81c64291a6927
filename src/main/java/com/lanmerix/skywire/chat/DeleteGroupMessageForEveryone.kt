package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R

/** Deletes a group message on the server; a failure is reported to the user. */
internal suspend fun ChatRepository.deleteGroupMessageForEveryone(key: String, message: ChatMessage) {
    // Every Throwable ends in the delete-failed note instead of reaching the caller.
    try {
        api.groupDeleteMessage(key, message.tsNano)
    } catch (e: Throwable) {
        fail(R.string.chat_note_delete_failed, e)
    }
}
