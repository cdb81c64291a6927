package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R
import kotlinx.coroutines.launch

// Group actions on `ChatRepository`: key rotation, name and avatar edits,
// discovery listing and admin settings. Failures go through the repository's
// `fail` path and successes through `note`.

/** Rotate a group's key, note the new key epoch, then call [done] either way. */
fun ChatRepository.rotateKey(gid: String, done: () -> Unit) {
    // Launched on the repository scope, so the caller learns of completion only through done.
    scope.launch {
        runCatching { api.rotateKey(gid) }
            .onSuccess { info ->
                replaceGroup(info)
                // The epoch comes from the returned group info, so the note shows the epoch after
                // rotation.
                note(R.string.chat_note_rekeyed, false, info.keyEpoch)
            }
            .onFailure { fail(R.string.chat_note_rotate_failed, it) }
        // Runs after both the success and failure branches, inside the coroutine, so done fires
        // only once the note or failure has been reported.
        done()
    }
}

/** Set/clear a group or channel's avatar (data-URL), then cache + announce it. */
fun ChatRepository.setGroupAvatar(gid: String, dataUrl: String) {
    val channel = groupInfo(gid)?.isChannel == true
    scope.launch {
        runCatching { api.setGroupMeta(gid, name = null, avatar = dataUrl) }
            .onSuccess { info ->
                applyMeta(gid, info)
                groupChanged.tryEmit(gid)
                note(
                    when {
                        // Checked first, so clearing a channel's picture reports a removal rather
                        // than a channel picture change.
                        dataUrl.isEmpty() -> R.string.chat_note_picture_removed
                        channel -> R.string.chat_note_channel_picture
                        else -> R.string.chat_note_group_picture
                    },
                    false,
                )
            }
            .onFailure { fail(R.string.chat_note_failed, it) }
    }
}

/** Rename a group's/channel's display name, then cache + announce it. */
fun ChatRepository.setGroupName(gid: String, name: String) {
    if (name.isBlank()) { note(R.string.chat_note_group_needs_name, true); return }
    scope.launch {
        // Trimmed before sending, so an all-whitespace name goes out as an empty string.
        runCatching { api.setGroupMeta(gid, name.trim(), avatar = null) }
            .onSuccess { info ->
                applyMeta(gid, info)
                groupChanged.tryEmit(gid)
                note(R.string.chat_note_renamed, false)
            }
            .onFailure { fail(R.string.chat_note_failed, it) }
    }
}

/**
 * Enable/disable public channel discovery. On success the groups are re-synced
 * before the change is announced and noted.
 */
fun ChatRepository.setListed(gid: String, on: Boolean) {
    scope.launch {
        runCatching { api.setListed(gid, on) }
            .onSuccess {
                syncGroups()
                groupChanged.tryEmit(gid)
                note(if (on) R.string.chat_note_listed_on else R.string.chat_note_listed_off, false)
            }
            // Announce on failure too, so observers refresh the row.
            .onFailure {
                groupChanged.tryEmit(gid)
                fail(R.string.chat_note_failed, it)
            }
    }
}
