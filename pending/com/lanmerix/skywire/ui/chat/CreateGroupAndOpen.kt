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
    // Channels send no backfill flag and groups no listed flag; the private flag matters only for
    // groups.
    val pair = createGroup(
        repo, nameState.value.trim(),
        if (channel) "channel" else if (privateState.value) "private" else "public",
        if (channel) null else backfillState.value, if (channel) listedState.value else null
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
