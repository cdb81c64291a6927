/*
 * Handles pointer input for the chat record/send button, where each gesture becomes one of three
 * actions: a send tap when text is typed, a stop tap while a locked recording runs, or a press. A
 * press launches a delayed hold job in the given scope that checks permissions and starts voice or
 * video-note recording, while the gesture loop writes drag offsets into the shared slide states. A
 * leftward drag past cancelPx cancels and an upward drag past lockPx locks. A release before the
 * hold fires toggles the persisted media mode between "video" and "mic". A release after it fires
 * calls finish unless the gesture was cancelled or locked.
 */
package com.lanmerix.skywire.ui.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.core.content.ContextCompat
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatAudioPlayer
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.VideoNoteRecorder
import com.lanmerix.skywire.chat.VoiceRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Keeps nothing between gestures in its own fields; all UI-visible state lives in the passed
 * Compose state holders, which finish also receives.
 */
internal class RecordGestureHandler(
    private val sendNow: MutableState<() -> Unit>,
    private val scope: CoroutineScope,
    private val cancelPx: Float,
    private val lockPx: Float,
    private val repo: ChatRepository,
    private val text: MutableState<String>,
    private val locked: MutableState<Boolean>,
    private val phase: MutableState<RecPhase>,
    private val recVideo: MutableState<Boolean>,
    private val camera: VideoNoteRecorder,
    private val voice: VoiceRecorder,
    private val key: String,
    private val levels: SnapshotStateList<Float>,
    private val slideX: MutableFloatState,
    private val slideY: MutableFloatState,
    private val elapsed: MutableLongState,
    private val released: MutableState<Boolean>,
    private val permissions: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val context: Context,
    private val holdJob: MutableState<Job?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() = awaitEachGesture {
        val down = awaitFirstDown()
        // fired turns true only once the hold delay elapses; cancelled records a slide-to-cancel
        // so the release branch does not call finish a second time.
        var fired = false
        var cancelled = false

        if (text.value.isNotBlank()) {
            // Typed text: tap sends the message.
            if (waitForUpOrCancellation() != null) {
                sendNow.value()
            }
            return@awaitEachGesture
        }
        // Tap while recording in the locked state stops it.
        if (locked.value && phase.value == RecPhase.RECORDING) {
            if (waitForUpOrCancellation() != null) {
                finish(
                    scope, recVideo, locked, camera, voice, repo, key, levels,
                    phase, slideX, slideY, elapsed, cancel = false,
                )
            }
            return@awaitEachGesture
        }
        // released stays false for the whole press and is set true once the drag loop ends.
        released.value = false
        holdJob.value = scope.launch {
            // A lift within 220 ms counts as a tap: the tap branch cancels this job before fired
            // is set.
            delay(220L)
            fired = true
            // The mode is read at hold time, so a toggle made by an earlier tap applies here.
            val videoMode = repo.store.state.value.mediaMode == "video"
            // Voice mode with the microphone granted gives an empty list; video mode with only the
            // camera denied gives just CAMERA.
            val missing = listOfNotNull(
                Manifest.permission.RECORD_AUDIO
                    .takeIf { ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED },
                Manifest.permission.CAMERA
                    .takeIf { videoMode && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED },
            )
            if (missing.isNotEmpty()) {
                // Ask for the missing permissions; the user holds again afterwards.
                permissions.launch(missing.toTypedArray())
            } else {
                // Stop any playback before recording.
                ChatAudioPlayer.stop()
                recVideo.value = videoMode
                if (videoMode) {
                    // The video path only moves to OPENING and starts no recorder here.
                    phase.value = RecPhase.OPENING
                } else {
                    // Exceptions from voice.start become a failed Result, so phase stays unchanged
                    // and the message is passed to repo.note as an error.
                    val started = try {
                        Result.success(voice.start())
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                    if (started.isSuccess) {
                        phase.value = RecPhase.RECORDING
                    }
                    started.exceptionOrNull()?.let {
                        repo.note(
                            R.string.chat_rec_mic_error,
                            isError = true,
                            it.message.orEmpty(),
                        )
                    }
                }
            }
        }

        // Track the drag until release.
        do {
            val event = awaitPointerEvent()
            // The loop ends if the original pointer is no longer in the event or has been lifted.
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            if (!change.pressed) break
            // While phase is IDLE, for example before the hold fires, or once locked, drag offsets
            // are not updated.
            if (phase.value != RecPhase.IDLE && !locked.value) {
                // coerceAtMost(0f) keeps only leftward or upward movement: moving 30 px right
                // gives 0, and moving 50 px left gives -50.
                slideX.floatValue = (change.position.x - down.position.x).coerceAtMost(0f)
                slideY.floatValue = (change.position.y - down.position.y).coerceAtMost(0f)
                // The cancel check comes before the lock check, so a diagonal drag past both
                // thresholds cancels.
                if (slideX.floatValue <= -cancelPx) {
                    finish(
                        scope, recVideo, locked, camera, voice, repo, key, levels,
                        phase, slideX, slideY, elapsed, cancel = true,
                    )
                    cancelled = true
                    break
                }
                if (slideY.floatValue <= -lockPx) {
                    // After locking, the offsets are zeroed and no longer tracked, and the release
                    // does not finish the recording.
                    locked.value = true
                    slideX.floatValue = 0f
                    slideY.floatValue = 0f
                }
            }
            // Consuming each change keeps other pointer handlers from reacting to this drag.
            change.consume()
        } while (true)
        released.value = true

        if (!fired) {
            // Tap without hold: toggle between video and voice mode and keep it.
            holdJob.value?.cancel()
            // Any mode other than "video" toggles to "video".
            val next = if (repo.store.state.value.mediaMode == "video") {
                "mic"
            } else {
                "video"
            }
            val store = repo.store
            store.mutable.update { it.copy(mediaMode = next) }
            val dir = store.dir
            // The state is persisted only when the store has a directory; the snapshot is captured
            // here, so the writer saves the state as of this update.
            if (dir != null) {
                val snapshot = store.mutable.value
                store.writer.execute { store.save(dir, snapshot) }
            }
            repo.note(
                if (next == "video") R.string.chat_rec_mode_video
                else R.string.chat_rec_mode_voice,
                isError = false,
            )
        } else if (!cancelled && !locked.value && phase.value != RecPhase.IDLE) {
            finish(
                scope, recVideo, locked, camera, voice, repo, key, levels,
                phase, slideX, slideY, elapsed, cancel = false,
            )
        }
    }

}
