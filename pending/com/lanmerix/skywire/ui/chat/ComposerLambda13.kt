/*
 * Packages one call to Composer$finish as a no-argument callback that holds every state, recorder
 * and repository handle the call needs. All twelve captured values are passed straight through,
 * and the trailing true is the only argument not taken from the constructor.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.VideoNoteRecorder
import com.lanmerix.skywire.chat.VoiceRecorder
import kotlinx.coroutines.CoroutineScope

/** Finishes the current recording and sends it. */
class ComposerLambda13(
    private val activeState: MutableState<Boolean>,
    private val modeState: MutableState<Boolean>,
    private val progressState: MutableState<Float>,
    private val levelState: ParcelableSnapshotMutableFloatState,
    private val offsetState: ParcelableSnapshotMutableFloatState,
    private val startedAtState: ParcelableSnapshotMutableLongState,
    private val attachments: SnapshotStateList<MediaRef>,
    private val repository: ChatRepository,
    private val videoRecorder: VideoNoteRecorder,
    private val voiceRecorder: VoiceRecorder,
    private val chatKey: String,
    private val scope: CoroutineScope,
) : Function0<Unit> {
    override fun invoke() {
        // The argument order differs from the constructor order: scope comes first and both
        // recorders come before the repository. Any new capture has to follow finish's parameter
        // order, not this constructor's.
        ComposerKt.`Composer$finish`(
            scope,
            activeState,
            modeState,
            videoRecorder,
            voiceRecorder,
            repository,
            chatKey,
            attachments,
            progressState,
            levelState,
            offsetState,
            startedAtState,
            true,
        )
    }
}
