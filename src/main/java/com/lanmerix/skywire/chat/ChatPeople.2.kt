package com.lanmerix.skywire.chat

import android.content.ContentResolver
import android.net.Uri
import com.lanmerix.skywire.R
import kotlinx.coroutines.launch

// The people-management actions: profile, block and approval. They are
// self-contained backend round-trips that write the returned state back into
// the repository, so they live apart from the streaming/messaging core as
// extension functions over [ChatRepository].

/** Remove the current node's profile picture and republish. Uses the repository's
 * `api`, `profile`, and `note`/`fail`; reports success through [done]. */
internal fun ChatRepository.removeProfilePicture(name: String, done: (Boolean) -> Unit) {
    // Returns at once; the round-trip runs on the repository scope, so [done] fires later.
    scope.launch {
        // A null image is what clears the picture, and the name is sent untrimmed here, unlike in
        // saveProfile.
        runCatching { api.setProfile(name, null) }
            .onSuccess { updated ->
                profile.value = updated
                note(R.string.chat_note_picture_removed, false)
                // The profile is stored before [done] runs, so the caller already sees the
                // republished profile.
                done(true)
            }.onFailure {
                fail(R.string.chat_note_failed, it)
                done(false)
            }
    }
}

/** Publish the display [name] and [keep] image over this node's chat [Profile].
 * The image is sent back unchanged so it is never wiped. Reports success through
 * [done]; a failure is surfaced as a note. */
internal fun ChatRepository.saveProfile(name: String, keep: String?, done: (Boolean) -> Unit) {
    scope.launch {
        // The name is trimmed before it is published.
        runCatching { api.setProfile(name.trim(), keep) }
            .onSuccess { updated ->
                profile.value = updated
                note(R.string.chat_note_profile_published, false)
                done(true)
            }.onFailure {
                fail(R.string.chat_note_failed, it)
                done(false)
            }
    }
}

// ────────────────────────────────── Privacy ────────────────────────

/** Toggle mutual approval, applying the returned privacy state; on failure the
 * state is re-synced. */
internal fun ChatRepository.setApproval(on: Boolean) {
    scope.launch {
        runCatching { api.setApproval(on) }
            .onSuccess { applyPrivacy(it) }
            .onFailure {
                fail(R.string.chat_note_setting_failed, it)
                // Re-read the privacy state so local state again matches the backend after a
                // failed toggle.
                syncPrivacy()
            }
    }
}

/** Block or unblock a peer (keeps the conversation; blocked senders are refused). */
internal fun ChatRepository.setBlocked(pk: String, blocked: Boolean) {
    scope.launch {
        runCatching { api.block(pk, blocked) }
            .onSuccess {
                // Privacy is applied before the note, so the note goes out after the block list
                // already reflects the change.
                applyPrivacy(it)
                note(
                    if (blocked) R.string.chat_note_blocked_keep else R.string.chat_note_unblocked,
                    false,
                    displayName(pk),
                )
            }
            .onFailure {
                fail(if (blocked) R.string.chat_note_block_failed else R.string.chat_note_unblock_failed, it)
            }
    }
}

// ─────────────────────────── Ringback sounds ───────────────────────

/** Read every byte behind a SAF `content://` [uri], or `null` if the content is
 * unreadable. A ringback is a few seconds of audio, so it is buffered whole.
 * Callers run this off the main thread, since it touches the resolver. */
internal fun readRingbackBytes(resolver: ContentResolver, uri: Uri): ByteArray? =
    runCatching { resolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
