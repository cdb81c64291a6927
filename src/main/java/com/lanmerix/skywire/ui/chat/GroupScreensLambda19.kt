/*
 * Handles the confirm action for creating a group or a channel. A blank name only posts a note.
 * Otherwise the action marks the screen busy and runs createGroupAndOpen in the given coroutine
 * scope. newChannel chooses the note text and is also passed on to createGroupAndOpen.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
class GroupScreensLambda19(
    val context: Context,
    val nameState: MutableState<String>,
    val busy: MutableState<Boolean>,
    val defaultName: MutableState<*>,
    val defaultMode: MutableState<*>,
    val files: MutableState<*>,
    val repository: ChatRepository,
    val model: ChatViewModel,
    val scope: CoroutineScope,
    val newChannel: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        // isBlank treats empty and whitespace-only names alike, so a name of only spaces is
        // refused.
        if (nameState.value.isBlank()) {
            repository.note(
                if (newChannel) R.string.chat_enter_channel_name
                else R.string.chat_enter_group_name, true
            )
        } else {
            // busy is set before the launch, so it is already true when the coroutine starts; it
            // is also handed to createGroupAndOpen.
            busy.value = true
            scope.launch {
                // The three untyped states are cast to MutableState<Boolean>. Generic casts are
                // not checked here, so a value of the wrong type fails only when it is read.
                createGroupAndOpen(
                    repository,
                    newChannel,
                    context,
                    model,
                    nameState,
                    defaultName as MutableState<Boolean>,
                    defaultMode as MutableState<Boolean>,
                    files as MutableState<Boolean>,
                    busy,
                )
            }
        }
    }
}
