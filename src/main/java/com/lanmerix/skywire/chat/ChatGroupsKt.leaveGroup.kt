package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R

/** Leaves a group or channel; the channel flag only picks the note. */
internal suspend fun ChatRepository.leaveGroup(gid: String, channel: Boolean, done: () -> Unit) {
    runCatching { api.leave(gid) }
        .onSuccess {
            removeGroup(gid)
            note(if (channel) R.string.chat_note_left_channel else R.string.chat_note_left_group, false)
            // done runs only on success, after the group is removed and the note shown.
            done()
        }
        .onFailure { fail(R.string.chat_note_failed, it) }
}
