/*
 * Pauses the shared player and clears the playing flag when the current key names a different
 * message than this one.
 */
package com.lanmerix.skywire.ui.chat

import android.media.MediaPlayer

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.chat.ChatMessage

private fun pauseOtherRoundVideo(
    message: ChatMessage,
    now: MutableState<String?>,
    playing: MutableState<Boolean>,
    player: MutableState<MediaPlayer?>,
) {
    // Does nothing if this message is still current or nothing is playing.
    if (now.value != message.key && playing.value) {
        player.value?.pause()
        playing.value = false
    }}
