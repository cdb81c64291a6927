/*
 * Wraps a message deletion as a no-argument action. Code 0 calls deleteForMe and any other value
 * calls deleteForEveryone, both with the thread id and message fixed at construction.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.deleteForEveryone
import com.lanmerix.skywire.chat.deleteForMe

/** Deletes a message only locally (0) or for every participant. */
internal class ThreadScreenDeleteAction(
    private val repository: ChatRepository,
    private val threadId: String,
    private val message: ChatMessage,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> repository.deleteForMe(threadId, message)
            else -> repository.deleteForEveryone(threadId, message)
        }
    }
}
