package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.R
import kotlinx.coroutines.launch
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.acceptRequest
import com.lanmerix.skywire.chat.placeCall
import com.lanmerix.skywire.chat.removeContact
import com.lanmerix.skywire.chat.setBlocked
import com.lanmerix.skywire.chat.setGroupAvatar
import com.lanmerix.skywire.chat.toggleMute
import com.lanmerix.skywire.chat.togglePair
import kotlinx.coroutines.flow.update

/** Actions on a chat peer or group identified by [s], selected by [kind]. */
/* synthetic */ class ChatHomeLambda1(
    private val repository: ChatRepository,
    private val s: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val store = repository.store
                store.mutable.update { it.copy(tab = s) }
                // Persist only when the store is backed by a directory.
                val dir = store.dir
                if (dir != null) {
                    // The state is read here, before the task is queued, so the write saves this
                    // tab even if later updates land before the writer runs.
                    val value = store.mutable.value
                    store.writer.execute { store.save(dir, value) }
                }
            }
            1 -> {
                val ls = repository.store
                // The store captures the prefs before queuing their write, so the write saves the
                // state right after this unmute.
                ls.updateNotif { it.copy(muted = it.muted - s) }
            }
            2 -> repository.setBlocked(s, false)
            3 -> repository.setGroupAvatar(s, "")
            4 -> {
                // Asking to remove an avatar that is not set only shows a note flagged true and
                // changes nothing.
                if (!repository.store.hasAvatar(s)) {
                    repository.note(R.string.chat_no_custom_avatar, true)
                } else {
                    repository.store.setAvatar(s, null)
                    repository.note(R.string.chat_avatar_removed, false)
                }
            }
            5 -> removeContact(repository, s, true)
            6 -> {
                repository.addContact(s)
                repository.note(R.string.chat_saved_to_contacts, false)
            }
            7 -> removeContact(repository, s, true)
            8 -> repository.acceptRequest(s)
            9 -> toggleMute(repository, s)
            10 -> {
                // The grp: and dm: prefixes keep a group and a direct chat with the same id from
                // sharing the pin; one chat is pinned at a time, and pinning it again unpins it.
                val key = if (ChatRepository.isGroupKey(s)) "grp:$s" else "dm:$s"
                repository.store.update { it.copy(pinned = if (it.pinned == key) null else key) }
            }
            11 -> toggleMute(repository, s)
            12 -> repository.scope.launch { repository.placeCall(s) }
            13 -> {
                val key2 = if (ChatRepository.isGroupKey(s)) "grp:$s" else "dm:$s"
                repository.store.update { it.copy(pinned = if (it.pinned == key2) null else key2) }
            }
            14 -> repository.scope.launch { repository.togglePair(s) }
            else -> repository.scope.launch { repository.placeCall(s) }
        }
    }
}
