/*
 * Ends a voice or video recording from the chat composer. The recorder is stopped first and the
 * shared composer state is reset to idle. Then exactly one outcome follows: a note for a cancel, a
 * note when no file came back, or sending the file. composerReset writes to the same state handles
 * the composer holds.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.VideoNoteRecorder
import com.lanmerix.skywire.chat.VoiceRecorder
import com.lanmerix.skywire.chat.sendFile
import java.io.File

/** Stops the recorder, resets the composer, then sends the recording or notes why it was not sent. */
private suspend fun finishRecording(
    wasVideo: Boolean,
    camera: VideoNoteRecorder,
    cancel: Boolean,
    voice: VoiceRecorder,
    repo: ChatRepository,
    wasLocked: Boolean,
    key: String,
    levels: SnapshotStateList<Float>,
    phase: MutableState<RecPhase>,
    locked: MutableState<Boolean>,
    slideX: MutableFloatState,
    slideY: MutableFloatState,
    elapsed: MutableLongState,
) {
    // The cancel flag goes to the recorder's stop, and a null result while not cancelled leads to
    // the hold note below.
    val file = if (wasVideo) camera.stop(cancel) else voice.stop(cancel)
    // Only the camera is released here; the voice recorder is only stopped.
    if (wasVideo) camera.release()
    // The reset comes before any note or send, so the composer is already idle while the
    // suspending send runs.
    composerReset(levels, phase, locked, slideX, slideY, elapsed)
    when {
        // The cancel check comes first, so a cancelled recording is never sent, whatever stop
        // returned.
        cancel -> repo.note(
            when {
                wasLocked && wasVideo -> R.string.chat_rec_video_discarded
                wasLocked -> R.string.chat_rec_voice_discarded
                // For example, wasLocked false and wasVideo true lands here.
                wasVideo -> R.string.chat_rec_video_cancelled
                else -> R.string.chat_rec_voice_cancelled
            },
            false,
        )
        file == null -> repo.note(
            if (wasVideo) R.string.chat_rec_hold_video else R.string.chat_rec_hold_voice,
            false,
        )
        else -> {
            // For example, clip.m4a gives m4a and audio/mp4, while a name with no dot gives an
            // empty extension and video/mp4.
            val ext = file.name.substringAfterLast('.', "")
            val mime = when (ext) {
                "m4a" -> "audio/mp4"
                "oga" -> "audio/ogg"
                else -> "video/mp4"
            }
            val text = if (wasVideo) "\uD83D\uDCF9 Video message"
            else "\uD83C\uDFA4 Voice message"
            // The kind is 2 for video and 1 for voice.
            repo.sendFile(
                recipient = key,
                file = file,
                name = file.name,
                mime = mime,
                caption = text,
                kind = if (wasVideo) 2 else 1,
            )
        }
    }
}

/** Back to idle: no levels, unlocked, the button at rest, no time. */
internal fun composerReset(
    levels: SnapshotStateList<Float>,
    phase: MutableState<RecPhase>,
    locked: MutableState<Boolean>,
    slideX: MutableFloatState,
    slideY: MutableFloatState,
    elapsed: MutableLongState,
) {
    levels.clear()
    phase.value = RecPhase.IDLE
    locked.value = false
    slideX.floatValue = 0f
    slideY.floatValue = 0f
    elapsed.longValue = 0L
}
