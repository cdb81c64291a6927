/*
 * Serves as a DisposableEffect body. It builds a ComposerKtExternalSyntheticLambda19 from the
 * composer's recording state and adds it to the owner's lifecycle. It then returns the onDispose
 * object, built from that owner and observer. Pause handling is therefore bound to the time the
 * composable stays in composition.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleOwner

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.VideoNoteRecorder
import com.lanmerix.skywire.chat.VoiceRecorder

import kotlinx.coroutines.CoroutineScope

class ComposerKtExternalSyntheticLambda5(val owner: LifecycleOwner, val recordingMode: MutableState<RecPhase>, val locked: MutableState<Boolean>, val scope: CoroutineScope, val pending: MutableState<*>, val videoRecorder: VideoNoteRecorder, val voiceRecorder: VoiceRecorder, val repository: ChatRepository, val chatId: String, val samples: SnapshotStateList<*>, val offsetX: ParcelableSnapshotMutableFloatState, val offsetY: ParcelableSnapshotMutableFloatState, val startedAt: ParcelableSnapshotMutableLongState) : (DisposableEffectScope) -> Any {
    // Registers the pause observer; the returned result handles disposal
    @Override
    public override fun invoke(effectScope: DisposableEffectScope): Any {
        val state = recordingMode
        val videoNotes = videoRecorder
        val voice = voiceRecorder
        // The arguments follow the observer's constructor order, not this class's. offsetX and
        // offsetY share a type, so swapping them would still compile.
        val observer = ComposerKtExternalSyntheticLambda19(state, locked, pending,
                offsetX, offsetY, startedAt, samples, repository, videoNotes, voice, chatId, scope)
        val lifecycleOwner = owner
        lifecycleOwner.lifecycle.addObserver(observer)
        // Disposal receives the very observer instance registered just above.
        return `ComposerKt$Composer$lambda$55$0$$inlined$onDispose$1`(lifecycleOwner, observer, voice, videoNotes, state)
    }
}
