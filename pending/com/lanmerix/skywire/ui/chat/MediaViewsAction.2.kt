/*
 * A single callable maps a numeric kind to one of six click handlers and casts its captured slots
 * to the types that handler needs. Kind 0 toggles audio playback, 1 launches a coroutine task, 2
 * forwards a message with the fixed target "saved", 3 saves a profile and 4 calls deleteForMe on
 * selected messages. Any other kind switches the network and restarts link watching. A slot of the
 * wrong type fails with ClassCastException only when the action runs.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatAudioPlayer
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.LinkWatch
import com.lanmerix.skywire.chat.deleteForMe
import com.lanmerix.skywire.chat.saveProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click actions of the chat screens that share one shape: `kind` selects the
// action and the slots hold the values it captured.
internal class MediaViewsAction(
    private val kind: Int,
    private val slot0: Any?,
    private val slot2: Any?,
    private val slot3: Any?,
    private val slot4: Any?,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val m = slot0 as ChatMessage
                val mediaPlayer = slot2 as MutableState<MediaPlayer?>
                val playingKey = slot3 as MutableState<Boolean>
                val vm2 = slot4 as ChatViewModel
                val player = mediaPlayer.value
                // Nothing happens while no player is set; otherwise the playing flag decides
                // between pausing and resuming.
                if (player != null) {
                    if (playingKey.value) {
                        player.pause(); playingKey.value = false
                    } else {
                        // Other audio is stopped before this player starts, and this message's key
                        // is written to roundNow.
                        ChatAudioPlayer.stop(); roundNow.value = m.key
                        // The stored speed is applied inside runCatching, so a failure to set
                        // playback params still lets start run at the previous speed.
                        runCatching { player.playbackParams = player.playbackParams.setSpeed(vm2.repo.store.state.value.speed) }
                        player.start(); playingKey.value = true
                    }
                }
            }

            1 -> {
                val scope = slot0 as CoroutineScope
                val repo = slot2 as ChatRepository
                val id = slot3 as String
                val context = slot4 as Context
                scope.launch {
                    runThreadScreenTask(repo, id, context)
                }
            }

            2 -> forwardScreenPick(
                slot0 as ChatMessage,
                slot2 as ChatRepository,
                slot4 as ChatViewModel,
                slot3 as String,
                "saved"
            )

            // The flag in slot2 is set to true before saveProfile runs, and the callback passed to
            // it is built from slot2 and slot4.
            3 -> {
                (slot2 as MutableState<Boolean>).value = true
                (slot0 as ChatRepository).saveProfile(
                    (slot3 as androidx.compose.runtime.State<String>).value,
                    (slot4 as androidx.compose.runtime.State<ByteArray?>).value,
                    chatScreenCallback(4, slot2, slot4)
                )
            }

            4 -> {
                val forwardBubbles = slot2 as androidx.compose.runtime.State<List<ChatMessage>>
                val launcher = slot3 as MutableState<Set<String>>
                // Only messages whose key is in the selected set are deleted, each with the String
                // from slot4; with an empty set nothing is deleted.
                for (msg in forwardBubbles.value.filter { it.key in launcher.value }) (slot0 as ChatRepository).deleteForMe(
                    slot4 as String,
                    msg
                )
                // The selection is cleared after the loop, so a second click does not delete
                // again.
                launcher.value = emptySet()
            }

            else -> {
                (slot2 as MutableState<Boolean>).value = false
                (slot0 as ChatRepository).network.value = slot3 as String
                val link = slot4 as String
                // watch is called with null before the new link, so the two calls must stay in
                // this order.
                LinkWatch.watch(slot0 as ChatRepository, null)
                LinkWatch.watch(slot0 as ChatRepository, link)
            }
        }
    }
}
