package com.lanmerix.skywire.ui.chat

import android.content.Context
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.inviteLink

/** Copies the group's invite link to the clipboard, if there is one, and tells the user. */
class InviteLinkCopier(
    private val repo: ChatRepository,
    private val key: String,
    private val context: Context,
) {
    suspend operator fun invoke() {
    val s = repo.inviteLink(key)
    // With no invite link, nothing is copied and no note is shown.
    if (s != null) {
        copyText(context, s)
        // The note is posted only after the copy.
        repo.note(R.string.chat_invite_copied, false)
    }
    }
}
