package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R

/**
 * Shared body of the group-setting changes: runs [call], stores the
 * returned group and shows the [ok] note. On failure the group id is
 * re-signalled on [groupChanged] before the failure note.
 */
internal suspend fun ChatRepository.groupSetting(
    gid: String,
    ok: Int,
    call: suspend () -> GroupInfo,
) {
    runCatching { call() }
        .onSuccess {
            // The group the server returns replaces the local copy, so local state follows the
            // server's answer, not the request.
            replaceGroup(it)
            note(ok, false)
        }
        .onFailure {
            // Re-emit the group id so listeners reload it, then report the failure.
            groupChanged.tryEmit(gid)
            fail(R.string.chat_note_failed, it)
        }
}
