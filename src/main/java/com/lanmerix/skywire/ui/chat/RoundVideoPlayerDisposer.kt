/*
 * Releases the held MediaPlayer when the disposable effect ends, and clears the state so later
 * readers find no player.
 */
package com.lanmerix.skywire.ui.chat

import android.media.MediaPlayer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

private class RoundVideoPlayerDisposer(
    private val playerState: MutableState<MediaPlayer?>,
) : DisposableEffectResult {

    override fun dispose() {
        playerState.value?.release()
        playerState.value = null
    }
}
