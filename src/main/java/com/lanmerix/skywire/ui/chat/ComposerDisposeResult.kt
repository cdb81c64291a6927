package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lanmerix.skywire.chat.VideoNoteRecorder
import com.lanmerix.skywire.chat.VoiceRecorder

/** What DisposableEffect is handed back: the teardown. */
class ComposerDisposeResult(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
    private val voice: VoiceRecorder,
    private val camera: VideoNoteRecorder,
    private val phase: MutableState<RecPhase>,
) : DisposableEffectResult {
    /**
     * This runs when the DisposableEffect leaves composition or restarts. The observer is removed
     * first, so no later lifecycle event acts on recorders being torn down.
     */
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        // A recording still in progress is discarded and the camera freed.
        if (phase.value != RecPhase.IDLE) {
            voice.stop(true)
            camera.release()
        }
    }
}
