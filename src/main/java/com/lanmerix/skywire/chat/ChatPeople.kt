package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/* Paired / invites / requests — the people-facing half of the chat layer. */

internal fun ChatRepository.acceptInvite(pk: String) {
    scope.launch {
        api.runCatching { acceptInvite(pk) }.onSuccess {
            // Local state changes only after the server confirms; on failure the invite stays
            // pending.
            pair.update { s -> s.copy(paired = s.paired + pk, invites = s.invites - pk) }
            addContact(pk)
            ensureRecipient(pk)
            note(R.string.chat_note_invite_accepted, false)
        }.onFailure { fail(R.string.chat_note_accept_failed, it) }
    }
}

internal fun ChatRepository.declineInvite(pk: String) {
    scope.launch {
        api.runCatching { declineInvite(pk) }.onSuccess {
            pair.update { s -> s.copy(invites = s.invites - pk) }
            note(R.string.chat_note_invite_declined, false)
        }.onFailure { fail(R.string.chat_note_decline_failed, it) }
    }
}

/** Accept a chat request: apply the returned privacy state and add the contact. */
internal fun ChatRepository.acceptRequest(pk: String) {
    scope.launch {
        api.runCatching { accept(pk, true) }.onSuccess { r ->
            applyPrivacy(r)
            addContact(pk)
            note(R.string.chat_note_can_message, false, displayName(pk))
        }.onFailure { fail(R.string.chat_note_accept_failed, it) }
    }
}

/** Block a sender: apply the returned privacy state, delete the chat, then run [done]. */
internal fun ChatRepository.blockRequest(pk: String, done: () -> Unit) {
    scope.launch {
        api.runCatching { block(pk, true) }.onSuccess { r ->
            applyPrivacy(r)
            // Resolve the name before the chat is deleted.
            val name = displayName(pk)
            // deleteChat returns at once and its server call runs in its own coroutine, so the
            // note and done() do not wait for it.
            deleteChat(this@blockRequest, pk)
            note(R.string.chat_note_blocked, false, name)
            done()
        }.onFailure { fail(R.string.chat_note_block_failed, it) }
    }
}

// Clear the profile on the server, adopt the one it returns and confirm.
internal fun ChatRepository.clearProfile() {
    scope.launch {
        api.runCatching { clearProfile() }.onSuccess {
            // The profile the server returns replaces the local one, rather than resetting it
            // locally.
            profile.value = it
            note(R.string.chat_note_profile_cleared, false)
        }.onFailure { fail(R.string.chat_note_failed, it) }
    }
}
