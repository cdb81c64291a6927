/*
 * Once the video is ready, applies the stored playback speed, seeks to the saved position if it is
 * positive, then starts playing.
 */
package com.lanmerix.skywire.ui.chat

import android.media.MediaPlayer
import android.widget.VideoView

internal class VideoPreparedListener(
    private val view: VideoView,
    private val position: Long,
    private val model: ChatViewModel,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        // Any failure to set the speed is swallowed, so playback still starts at the default
        // speed.
        try {
            val sp = model.repo.store.state.value.speed
            player.playbackParams = player.playbackParams.setSpeed(sp)
        } catch (e: Throwable) {
        }
        if (position > 0) view.seekTo(position.toInt())
        view.start()
    }
}
