package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.VideoNoteRecorder

import kotlinx.coroutines.CoroutineScope

/**
 * Starts the video note once the camera is bound while [phase] is still
 * [RecPhase.OPENING]. If the button was already released without locking,
 * the recording is discarded instead.
 */
@Suppress("LongParameterList", "TooGenericExceptionCaught")
internal suspend fun CoroutineScope.composerStartRecording(
    camera: VideoNoteRecorder,
    repo: ChatRepository,
    cameraReady: MutableState<Boolean>,
    phase: MutableState<RecPhase>,
    upWhileOpening: MutableState<Boolean>,
    locked: MutableState<Boolean>,
    levels: SnapshotStateList<Float>,
    slideX: MutableFloatState,
    slideY: MutableFloatState,
    elapsed: MutableLongState,
    square: MutableState<Boolean>,
) {
    // These guards make the call a no-op unless the camera is bound and the phase is still
    // OPENING. A repeat call therefore cannot restart an active recording.
    if (!cameraReady.value) return
    if (phase.value != RecPhase.OPENING) return
    // A locked recording goes ahead even if the button is already up.
    if (upWhileOpening.value && !locked.value) {
        // Released before recording began: nothing to keep.
        camera.release()
        composerReset(levels, phase, locked, slideX, slideY, elapsed)
        repo.note(R.string.chat_rec_camera_ready, error = false)
        return
    }
    // The phase becomes RECORDING only after start succeeds. Any failure releases the camera and
    // resets, as a bind failure does.
    runCatching { camera.start(isSquare = square.value) }
        .onSuccess { phase.value = RecPhase.RECORDING }
        .onFailure { e ->
            repo.note(R.string.chat_rec_camera_error, error = true, e.message.orEmpty())
            camera.release()
            composerReset(levels, phase, locked, slideX, slideY, elapsed)
        }
}
