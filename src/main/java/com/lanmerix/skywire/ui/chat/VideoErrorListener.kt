/*
 * Notes any playback error and returns true, marking it handled so MediaPlayer skips its
 * completion listener.
 */
package com.lanmerix.skywire.ui.chat

import android.media.MediaPlayer

import com.lanmerix.skywire.R

internal class VideoErrorListener(private val model: ChatViewModel) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        model.repo.note(R.string.chat_cannot_play, false)
        return true
    }
}
