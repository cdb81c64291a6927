/*
 * Holds click handlers for the chat media and settings screens as one class that picks its action
 * by kind. Each action reads or writes the three MutableState slots it was built with. Kind 0
 * pauses an inline player and opens the video page, kinds 1 and 2 start settings work on a
 * coroutine scope, and kind 3 raises a delete confirmation. Kinds 0 and 1 use the primary
 * constructor, so the caller must place values in the order their branches cast them.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import android.media.MediaPlayer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.deleteForMe

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaViewsAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
    private val stateC: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {

    /**
     * Stores the repository first and the scope second, the order the kind 2 branch reads them.
     */
    constructor(
        repo: ChatRepository,
        scope: CoroutineScope,
        busy: MutableState<Any?>,
        contactKey: String,
        info: MutableState<Any?>,
        status: MutableState<Any?>,
    ) : this(repo, scope, contactKey, busy, info, status, kind = 2)

    constructor(
        context: Context,
        selected: MutableState<Any?>,
        selecting: MutableState<Any?>,
        repo: ChatRepository,
        contactKey: String,
        confirm: MutableState<Any?>,
    ) : this(context, repo, contactKey, selected, selecting, confirm, kind = 3)

    override fun invoke() {
        when (kind) {
            0 -> {
                val m = first as ChatViewModel
                val p = second as File
                val msg = third as ChatFile
                // Pausing before the push keeps the inline player from going on under the new
                // page. The position handed to the page is whatever stateC holds at the click.
                val posState = stateC as ParcelableSnapshotMutableLongState
                (stateA.value as MediaPlayer?)?.pause()
                stateB.value = false
                m.push(ChatPage.Video(posState.longValue, "file:" + p.absolutePath, msg.name))
                Unit
            }
            1 -> {
                val scope = first as CoroutineScope
                val repo = second as ChatRepository
                        val ctx = third as Context
                        val b = stateA
                        val p = stateB
                        val s = stateC
                        scope.launch { chatSettingsAction(repo, ctx, b, p, s) }
                Unit
            }
            2 -> {
                val scope = second as CoroutineScope
                val repo = first as ChatRepository
                val contactKey = third as String
                // Busy is set to true before the coroutine is launched, so the screen shows it at
                // once and not only when the launched work first runs.
                stateA.value = true
                repo.note(R.string.chat_asking_profile, false)
                val info = stateB
                val status = stateC
                scope.launch { contactSettingsAction(repo, contactKey, stateA, info, status) }
                Unit
            }
            else -> {
                        val ctx = first as Context
                        val repo = second as ChatRepository
                        val contactKey = third as String
                        // The confirmation pairs the prompt text with the action to run on accept.
                        // The selected keys are read when that action runs, not when the prompt is
                        // built. If the contact has no thread, the null-safe chain deletes
                        // nothing.
                        stateC.value = ctx.getString(R.string.chat_confirm_delete_selected) to {
                            stateB.value = false
                            repo.threads[contactKey]?.value?.filter { it.key in (stateA.value as Set<*>) }?.forEach { repo.deleteForMe(contactKey, it) }
                            Unit
                        }
                Unit
            }
        }
    }
}
