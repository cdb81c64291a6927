package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R

/** Runs a member action on the group and stores the group the server returns. */
internal suspend fun ChatRepository.memberAction(gid: String, action: String, pk: String) {
    // The action string goes to the server as given; a rejection ends in the failure note.
    runCatching { api.groupMemberAction(gid, action, pk) }
        .onSuccess {
            replaceGroup(it)
            note(R.string.chat_note_done, false)
        }
        .onFailure { fail(R.string.chat_note_failed, it) }
}
