package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R

/**
 * Deletes a group or channel on the server, drops it locally and reports
 * the note that matches its kind; the channel flag only picks the note.
 */
internal suspend fun ChatRepository.deleteGroup(gid: String, channel: Boolean, done: () -> Unit) {
    runCatching { api.deleteGroup(gid) }
        .onSuccess {
            // The group is removed locally only after the server call succeeds, so a failed delete
            // leaves it listed.
            removeGroup(gid)
            note(if (channel) R.string.chat_note_channel_deleted else R.string.chat_note_group_deleted, false)
            done()
        }
        .onFailure { fail(R.string.chat_note_failed, it) }
}
