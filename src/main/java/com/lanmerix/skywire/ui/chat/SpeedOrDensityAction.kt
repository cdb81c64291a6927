/*
 * Serves two small actions. Kind 0 steps the audio playback speed to the next entry in
 * ChatAudioPlayer.speeds, then stores it, persists it and applies it. Any other kind reads the
 * float as Dp and returns it converted to pixels with the given Density.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.lanmerix.skywire.chat.ChatAudioPlayer

import kotlinx.coroutines.flow.update

internal class SpeedOrDensityAction(
    private val first: Any?,
    private val second: Float,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val model = first as ChatViewModel
                val current = second
                // If the current speed is not in the list, indexOfFirst gives -1 and the next
                // index is 0. With four speeds, index 3 wraps to 0.
                val idx = ChatAudioPlayer.speeds.indexOfFirst { it == current }
                val n = ChatAudioPlayer.speeds[(idx + 1) %
                    ChatAudioPlayer.speeds.size]
                val store = model.repo.store
                store.mutable.update { it.copy(speed = n) }
                // Persist the new state on the store's writer thread when a directory is set
                val dir = store.dir
                if (dir != null) {
                    val value = store.mutable.value
                    store.writer.execute { store.save(dir, value) }
                }
                ChatAudioPlayer.setSpeed(n)
                return Unit
            }
            else -> return (first as Density).run { Dp(second).toPx() }
        }
    }
}
