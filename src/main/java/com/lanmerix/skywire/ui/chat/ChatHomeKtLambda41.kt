package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.LinkState
import com.lanmerix.skywire.chat.LinkWatch
import com.lanmerix.skywire.chat.flushOutbox

/**
 * One click action per kind. Any kind above 4 opens group settings.
 */
internal class ChatHomeKtLambda41(private val model: ChatViewModel, private val id: String, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                model.openThread(id)
            }
            1 -> {
                val repo = model.repo
                // The state is set and the watch is reset (watching nothing drops the current peer)
                // before it starts again for this id.
                LinkWatch.set(repo, id, LinkState(connecting = true))
                LinkWatch.watch(repo, null)
                LinkWatch.watch(repo, id)
            }
            2 -> {
                model.repo.flushOutbox(id)
            }
            3 -> {
                model.push(ChatPage.ContactSettings(id))
            }
            4 -> {
                // A null reply clears the pending reply for thread id.
                model.setReply(null, id)
            }
            else -> {
                model.push(ChatPage.GroupSettings(id))
            }
        }
    }
}
