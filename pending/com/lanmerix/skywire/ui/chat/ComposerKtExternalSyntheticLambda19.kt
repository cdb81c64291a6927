/*
 * Stops a recording that is in progress when the observed lifecycle reaches ON_PAUSE. It calls
 * Composer$finish with every captured value and a final false argument. All the fields are state
 * shared with the composer that built this observer, so the finish call works on the same phase,
 * lock flag, drag offsets, start time and samples the UI shows. Any other event, or an IDLE phase,
 * leaves everything unchanged.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.VideoNoteRecorder
import com.lanmerix.skywire.chat.VoiceRecorder

import kotlinx.coroutines.CoroutineScope

class ComposerKtExternalSyntheticLambda19(val recordingMode: MutableState<RecPhase>, val locked: MutableState<Boolean>, val pending: MutableState<*>, val offsetX: ParcelableSnapshotMutableFloatState, val offsetY: ParcelableSnapshotMutableFloatState, val startedAt: ParcelableSnapshotMutableLongState, val samples: SnapshotStateList<*>, val repository: ChatRepository, val videoRecorder: VideoNoteRecorder, val voiceRecorder: VoiceRecorder, val chatId: String, val scope: CoroutineScope) : LifecycleEventObserver {
    // Finishes an active recording when the lifecycle pauses
    @Override
    public override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            val state = recordingMode
            if (state.value != RecPhase.IDLE) {
                val lockState = locked
                // A locked recording keeps running through the pause, and only an unlocked one is
                // finished here.
                if (!lockState.value) {
                    `Composer$finish`(scope, pending, lockState, videoRecorder, voiceRecorder, repository, chatId, samples, state, offsetX, offsetY, startedAt, false)
                }
            }
        }
    }
}
