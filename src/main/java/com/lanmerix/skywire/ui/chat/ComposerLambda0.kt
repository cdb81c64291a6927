package com.lanmerix.skywire.ui.chat

import android.Manifest
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.setApproval
import com.lanmerix.skywire.chat.ChatRepository

/** Permission-result and toggle callbacks of the chat composer, selected by [classId]. */
class ComposerLambda0(
    private val repository: ChatRepository,
    private val classId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        when (classId) {
            0 -> {
                // Each entry maps a requested permission to whether it was granted. An empty
                // result counts as granted, so the ready note is shown.
                val grants = input as Map<*, *>
                val allGranted = grants.values.all { it as Boolean }
                if (allGranted || grants.isEmpty()) {
                    // The note names the camera when CAMERA was part of the request and the
                    // microphone otherwise. The ready and denied notes pass opposite flags.
                    repository.note(
                        if (grants.containsKey(Manifest.permission.CAMERA)) R.string.chat_rec_camera_ready
                        else R.string.chat_rec_mic_ready,
                        false,
                    )
                } else {
                    repository.note(
                        if (grants.containsKey(Manifest.permission.CAMERA)) R.string.chat_rec_camera_denied
                        else R.string.chat_rec_mic_denied,
                        true,
                    )
                }
                return
            }
            1 -> {
                val enabled = input as Boolean
                val store = repository.store
                // Only the first notification setting changes; the rest keep their values.
                // The store queues the write with the updated value, so it carries the new setting
                // along with the others.
                store.updateNotif { prefs -> prefs.copy(enabled) }
            }
            2 -> {
                val enabled = input as Boolean
                val store = repository.store
                // Only the second notification setting changes.
                store.updateNotif { prefs -> prefs.copy(prefs.component1(), enabled) }
            }
            else -> repository.setApproval(input as Boolean)
        }
    }
}
