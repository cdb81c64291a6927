/*
 * Bundles message, repo, vm, fromKey and pk into a no-argument callback that calls pickForward
 * with pk as its last argument.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository

private class ForwardPickSecond(
    private val message: ChatMessage,
    private val repo: ChatRepository,
    private val vm: ChatViewModel,
    private val pk: String,
    private val fromKey: String,
) : () -> Unit {
    override fun invoke() {
        pickForward(message, repo, vm, fromKey, pk)
    }
}
