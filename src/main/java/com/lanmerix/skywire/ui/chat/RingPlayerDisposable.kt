package com.lanmerix.skywire.ui.chat

/** Releases the ringback MediaPlayer when leaving the screen. */
private class RingPlayerDisposable(
    private val ringPlayer: androidx.compose.runtime.MutableState<android.media.MediaPlayer?>,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        // Null when playback completed, because the completion listener already released it.
        ringPlayer.value?.release()
    }
}
