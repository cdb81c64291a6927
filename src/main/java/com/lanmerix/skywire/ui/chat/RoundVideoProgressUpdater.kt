/*
 * Polls the shared player every 50 ms while playback is on and the scope is active, copying its
 * position and deriving a 0..1 progress fraction.
 */
package com.lanmerix.skywire.ui.chat

import android.media.MediaPlayer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun updateRoundVideoProgress(
    scope: CoroutineScope,
    playing: MutableState<Boolean>,
    player: MutableState<MediaPlayer?>,
    position: MutableLongState,
    duration: MutableLongState,
    progress: MutableFloatState,
) {
    while (playing.value && scope.isActive) {
        // A null player leaves the values unchanged, but the loop still waits and repeats.
        player.value?.let { media ->
            position.longValue = media.currentPosition.toLong()
            // Skipped while the duration is zero to avoid dividing by it; for example, 1500 ms of
            // 6000 ms gives 0.25.
            if (duration.longValue > 0) progress.floatValue = position.longValue.toFloat() / duration.longValue
        }
        delay(50)
    }}
