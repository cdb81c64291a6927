/*
 * Runs one peer lookup for a contact key and turns the answer into state updates and a user note.
 * The busy flag is cleared, any offered name and picture are placed in their states, and a message
 * reports what was offered or that the peer could not be reached.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.lookupPeer

internal class ContactProfileLookup(private val repository: ChatRepository, private val pk: String, private val askingState: MutableState<Boolean>, private val nameState: MutableState<String>, private val offeredState: MutableState<ByteArray?>) {
    suspend operator fun invoke() {
        val repository2 = repository
        val lookupPeer = lookupPeer(repository2, pk)
        // The flag is cleared before any branch, so it is false after each outcome, including a
        // null result.
        askingState.value = false
        if (lookupPeer != null) {
            val bytes = lookupPeer.avatar
            val name = lookupPeer.name
            if (!lookupPeer.unreachable) {
                if (name.length == 0 && bytes == null) {
                    repository.note(R.string.chat_profile_nothing, true)
                } else {
                    // An empty name leaves the current name in place, while the offered picture is
                    // written even when null.
                    if (name.length > 0) {
                        nameState.value = name
                    }
                    offeredState.value = bytes
                    val messageRes = if (name.length > 0 && bytes != null) {
                        R.string.chat_profile_offer_both
                    } else if (name.length > 0) {
                        R.string.chat_profile_offer_name
                    } else {
                        R.string.chat_profile_offer_picture
                    }
                    repository.note(messageRes, false, name)
                }
            } else {
                repository.note(R.string.chat_profile_unreachable, true)
            }
        } else {
            repository.note(R.string.chat_profile_unreachable, true)
        }
    }
}
