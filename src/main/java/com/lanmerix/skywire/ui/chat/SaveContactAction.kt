/*
 * Handles a Save tap for a peer key. Its checks run in order and the first failing one is reported
 * through repository.note. If all pass, it stores the name, adds the contact with the current peer
 * bytes and then calls onDone.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.State
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.PeerLookup

/** Saves the peer key as a contact, using the typed nickname or else the looked-up name. */
internal class SaveContactAction(
    private val chatKey: String,
    private val repository: ChatRepository,
    private val isSaved: Boolean,
    private val onDone: () -> Unit,
    private val keyState: State<String>,
    private val nameState: State<PeerLookup?>,
    private val peerState: State<ByteArray?>,
) : () -> Unit {
    override fun invoke() {
        val key = chatKey
        when {
            // An empty key is rejected before any saved or nickname check runs.
            key.isEmpty() -> repository.note(R.string.chat_enter_valid_key, true)
            isSaved -> repository.note(R.string.chat_key_already_saved, true)
            // Fails only when the typed text is blank and the lookup has no name; either one alone
            // is enough to continue.
            keyState.value.isBlank() && nameState.value?.name.isNullOrEmpty() -> repository.note(R.string.chat_give_nickname, true)
            else -> {
                // A non-blank typed nickname wins over the lookup name; blank input such as spaces
                // falls back to the looked-up name.
                val name = keyState.value.ifBlank { nameState.value?.name ?: "" }
                repository.setName(key, name, true)
                repository.addContact(key, name, peerState.value)
                repository.note(R.string.chat_saved_to_contacts_named, false, name)
                // Runs only after all three repository calls, and never on any of the failure
                // branches.
                onDone()
            }
        }
    }
}
