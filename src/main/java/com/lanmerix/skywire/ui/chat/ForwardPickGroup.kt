/*
 * A no-argument callback that calls pickForward for a message, passing the group's id where
 * ForwardPickFirst passes a peer key.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo

private class ForwardPickGroup(
    private val group: GroupInfo,
    private val message: ChatMessage,
    private val repo: ChatRepository,
    private val fromKey: String,
    private val vm: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        pickForward(message, repo, vm, fromKey, group.id)
    }
}
