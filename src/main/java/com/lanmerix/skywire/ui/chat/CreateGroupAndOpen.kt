package com.lanmerix.skywire.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.createGroup

// Creates a group or channel from the form state, clears the busy flag and opens the new thread.
suspend fun createGroupAndOpen(
    repo: ChatRepository, channel: Boolean, context: Context, vm: ChatViewModel,
    nameState: MutableState<String>, privateState: MutableState<Boolean>,
    backfillState: MutableState<Boolean>, listedState: MutableState<Boolean>, busyState: MutableState<Boolean>
) {
    // Channels send their listed flag and groups none; the create request has no field for the
    // private or backfill choice.
    val pair = repo.createGroup(
        nameState.value.trim(), null,
        if (channel) listedState.value else null, channel
    )
    // Cleared even when creation fails, so a null result does not leave the form busy.
    busyState.value = false
    if (pair != null) {
        val (cid, invite) = pair
        // An empty invite skips the copy and the notice, but the thread still opens.
        if (invite.isNotEmpty()) {
            // Copy the invite to the clipboard and tell the user it was created.
            copyText(context, invite)
            repo.note(
                if (channel) R.string.chat_channel_created else R.string.chat_group_created, false
            )
        }
        vm.openThread(cid)
    }
}
