/*
 * Binds the camera for a video note. cameraReady is cleared first and set again only after a
 * successful bind. Binding is skipped when it is not wanted or no preview view exists yet.
 * Failures are reported to the repository, the camera is released and composerReset puts the
 * recording state back to its start.
 */
package com.lanmerix.skywire.ui.chat

import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleOwner

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.VideoNoteRecorder

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

/**
 * Binds the camera to the preview view once it exists. On failure the error
 * is reported, the camera released and the recording state reset.
 */
@Suppress("LongParameterList", "CyclomaticComplexMethod", "TooGenericExceptionCaught")
internal suspend fun CoroutineScope.composerBindCamera(
    bindCamera: Boolean,
    camera: VideoNoteRecorder,
    lifecycleOwner: LifecycleOwner,
    repo: ChatRepository,
    cameraReady: MutableState<Boolean>,
    cameraPreview: MutableState<PreviewView?>,
    useFront: MutableState<Boolean>,
    levels: SnapshotStateList<Float>,
    phase: MutableState<RecPhase>,
    locked: MutableState<Boolean>,
    slideX: MutableFloatState,
    slideY: MutableFloatState,
    elapsed: MutableLongState,
) {
    // Cleared before the early returns, so skipped or unfinished binds leave the camera marked not
    // ready.
    cameraReady.value = false
    if (!bindCamera) return
    val view = cameraPreview.value ?: return
    try {
        camera.bind(lifecycleOwner, view, useFront = useFront.value)
        cameraReady.value = true
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not reported as a camera error.
        throw e
    } catch (e: Exception) {
        repo.note(R.string.chat_rec_camera_error, error = true, e.message.orEmpty())
        camera.release()
        composerReset(levels, phase, locked, slideX, slideY, elapsed)
    }
}
