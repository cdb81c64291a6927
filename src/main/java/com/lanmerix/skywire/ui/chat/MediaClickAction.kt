/*
 * Runs one of three click actions for chat screens, chosen by kind. Kind 0 plays a media file when
 * its local copy is known and otherwise raises a flag to open the pending video. Kinds 1 and 2
 * fill a confirmation state with a prompt and the action to run if the user accepts. Both
 * confirmation actions call model.pop() before leaving or deleting the group.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import com.lanmerix.skywire.chat.deleteGroup
import com.lanmerix.skywire.chat.leaveGroup

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository

import java.io.File

internal class MediaClickAction private constructor(
    private val model: ChatViewModel,
    private val first: Any?,
    private val second: Any?,
    private val flag: Boolean,
    private val state: MutableState<Any?>,
    private val fifth: Any?,
    private val kind: Int,
) : () -> Unit {

    constructor(
        model: ChatViewModel,
        message: ChatMessage,
        file: ChatFile,
        openPending: Boolean,
        localFile: MutableState<Any?>,
        shouldOpenPendingVideo: MutableState<Boolean>,
    ) : this(model, message, file, openPending, localFile, shouldOpenPendingVideo, kind = 0)

    /**
     * The caller passes kind. A value of 1 builds the leave prompt, and any value other than 0 or
     * 1 builds the delete prompt. The context and repo take the first two slots and the key the
     * last.
     */
    constructor(
        context: Context,
        isChannel: Boolean,
        repo: ChatRepository,
        key: String,
        model: ChatViewModel,
        confirm: MutableState<Any?>,
        kind: Int,
    ) : this(model, context, repo, isChannel, confirm, key, kind)

    override fun invoke() {
        when (kind) {
            0 -> {
                val message = first as ChatMessage
                val chatFile = second as ChatFile
                        val shouldOpenPendingVideo = fifth as MutableState<Boolean>
                        // With no local file, only the pending-video flag is set and nothing
                        // plays. Otherwise the stored flag is passed to startPlayback along with
                        // the file.
                        when (val data = state.value as File?) {
                            null -> shouldOpenPendingVideo.value = true
                            else -> startPlayback(model, message, chatFile, flag, data)
                        }
                Unit
            }
            1 -> {
                        val ctx = first as Context
                        val repo = second as ChatRepository
                        val key = fifth as String
                state.value = ctx.getString(
                    if (flag) R.string.chat_confirm_leave_channel
                    else R.string.chat_confirm_leave_group,
                ) to {
                    model.pop()
                    repo.leaveGroup(key) {}
                }
                Unit
            }
            else -> {
                        val ctx = first as Context
                        val repo = second as ChatRepository
                        val key = fifth as String
                state.value = ctx.getString(
                    if (flag) R.string.chat_confirm_delete_channel
                    else R.string.chat_confirm_delete_group,
                ) to {
                    model.pop()
                    repo.deleteGroup(key) {}
                }
                Unit
            }
        }
    }
}
