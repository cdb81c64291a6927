/*
 * Samples recording progress about every 55 ms while the phase stays RECORDING. Each pass sets
 * elapsed from the recorder that matches recVideo. In voice mode it also appends one level to the
 * level list.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.lanmerix.skywire.chat.VideoNoteRecorder
import com.lanmerix.skywire.chat.VoiceRecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Updates [elapsed] and samples the microphone's amplitude into [levels] while recording. */
internal suspend fun CoroutineScope.composerLevelMeter(
    camera: VideoNoteRecorder,
    voice: VoiceRecorder,
    levels: SnapshotStateList<Float>,
    phase: MutableState<RecPhase>,
    recVideo: MutableState<Boolean>,
    elapsed: MutableLongState,
) {
    while (phase.value == RecPhase.RECORDING && isActive) {
        elapsed.longValue =
            when {
                // Falls to 0 when the recorder for the current mode is still null.
                recVideo.value && camera.recording != null -> System.currentTimeMillis() - camera.startedAt
                !recVideo.value && voice.recorder != null -> System.currentTimeMillis() - voice.startedAt
                else -> 0L
            }
        // Only voice recordings feed the level meter.
        if (!recVideo.value) {
            val recorder = voice.recorder
            var level = 0f
            if (recorder != null) {
                val raw = runCatching { recorder.maxAmplitude }.getOrDefault(0)
                // Scales against 32767: a raw 16384 gives about 0.5, and larger values are clamped
                // to 1.
                level = (raw / 32767f).coerceIn(0f, 1f)
                voice.peaks.add(level)
            }
            // A zero is still appended when no recorder exists, so the meter keeps moving.
            levels += level
            // Keeps only the newest 120 samples, about 6.6 seconds at 55 ms per sample.
            if (levels.size > 120) levels.removeAt(0)
        }
        delay(55L)
    }
}
