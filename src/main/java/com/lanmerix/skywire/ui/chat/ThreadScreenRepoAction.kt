/*
 * Runs one thread-level repository operation and then returns the view model to home. For codes 0
 * to 2, home is passed as a callback and runs whenever the repository calls it.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.blockRequest
import com.lanmerix.skywire.chat.deleteChat
import com.lanmerix.skywire.chat.deleteGroup
import com.lanmerix.skywire.chat.leaveGroup

/** Contact and group actions of a thread; [action] selects which one runs. */
internal class ThreadScreenRepoAction(
    private val repository: ChatRepository,
    private val threadId: String,
    private val model: ChatViewModel,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> repository.blockRequest(threadId) { model.home() }
            1 -> repository.leaveGroup(threadId) { model.home() }
            2 -> repository.deleteGroup(threadId) { model.home() }
            else -> {
                // Here deleteChat returns first and home is called directly after it.
                deleteChat(repository, threadId)
                model.home()
            }
        }
    }
}
