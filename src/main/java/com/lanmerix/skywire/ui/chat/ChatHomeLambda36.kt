/*
 * Runs one of eight click actions chosen by kind: kinds 0 to 6 each have their own branch, and
 * every other value falls through to the last one. What target and argument hold depends on kind,
 * and each branch casts them to that shape, so an argument that does not match kind throws
 * ClassCastException when the action is invoked.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.CatalogEntry
import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.download

class ChatHomeLambda36(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
) : Function0<Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = target as ChatViewModel
                val gInfo = argument as GroupInfo
                viewModel.openThread(gInfo.id)
            }

            // The fallback function runs only when pop() returns false.
            1 -> {
                val viewModel = target as ChatViewModel
                val func = argument as () -> Unit
                if (!viewModel.pop()) {
                    func.invoke()
                }
            }

            2 -> {
                // Writes the entry's address into the given state.
                val item = target as CatalogEntry
                (argument as MutableState<Any?>).value = item.address
            }

            3 -> {
                val viewModel = target as ChatViewModel
                val file = argument as ChatFile
                // The page is built from mediaSource(file) and titled with the file's name.
                viewModel.push(ChatPage.Video(0L, mediaSource(file), file.name))
            }

            4 -> {
                val onReply = target as Function1<Any?, Unit>
                val message = argument as ChatMessage
                // Passes the message's reply field to the callback, not the message itself.
                onReply.invoke(message.reply)
            }

            5 -> {
                val viewModel = target as ChatViewModel
                val message = argument as ChatMessage
                viewModel.repo.download(message)
            }

            6 -> {
                val address = target as String
                (argument as MutableState<Any?>).value = QrSpec(
                    "skychat://" + address, R.string.chat_contact_address,
                    R.string.chat_qr_help_me, null, null
                )
            }

            else -> {
                // Used for any kind above 6. The state is set to false before func runs, so func
                // already sees the cleared value.
                val func = target as () -> Unit
                (argument as MutableState<Any?>).value = false
                func.invoke()
            }
        }
    }
}
