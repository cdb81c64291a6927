package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.declineInvite

/** One user action — decline the invite identified by [pk]. */
class DeclineInviteAction(private val repo: ChatRepository, private val pk: String) : () -> Unit {
    /**
     * As a () -> Unit it can be passed straight in as a click handler.
     */
    override fun invoke() {
        repo.declineInvite(pk)
    }
}
