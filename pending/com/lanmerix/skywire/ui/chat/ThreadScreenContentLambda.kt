/*
 * Builds the rows of a chat thread's lazy list as a function object that is handed to a list
 * taking a LazyListScope builder. Each message becomes one keyed item, with a date bubble first
 * when its day differs from the previous message's. System messages render as small centred text,
 * and all others go through MessageRow with gesture callbacks bound to the view model. The shared
 * mutable states let rows open the reaction picker and read the search highlight. Delete only
 * stores a closure in pendingDelete, so the actual deleteMsg waits until something else invokes
 * it.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.HistPage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Message list of a thread: one row per message, plus a loading item while a
 * group history page is being fetched.
 */
internal class ThreadScreenContentLambda(
    private val messages: List<ChatMessage>,
    private val isGroup: Boolean,
    private val threadId: String,
    private val model: ChatViewModel,
    private val reactionPicker: MutableState<ChatMessage?>,
    private val onEditMsg: (ChatMessage) -> Unit,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val searchMode: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val pendingDelete: MutableState<(() -> Unit)?>,
    private val hist: State<Map<String, HistPage>>
) : (LazyListScope) -> Unit {
    /**
     * Called with the list's scope. Each call registers every message item again from the captured
     * messages list, plus the loading item for groups.
     */
    override fun invoke(
        listScope: LazyListScope
    ) {
            // Keying by message id keeps row state and the animateItem placement animation with
            // the same message when rows are inserted or removed. Ids must be unique, because
            // Compose throws on duplicate keys in one lazy list.
            listScope.items(
                count = messages.size,
                key = { i -> messages[i].id },
            ) { i ->
                val m = messages[i]
                // For i = 0, getOrNull gives null, so the first message never gets a date bubble.
                // For i = 3, the bubble shows only if sameDay reports messages 2 and 3 as
                // different days.
                val prev = messages.getOrNull(i - 1)
                if (prev != null && !sameDay(prev.time, m.time)) DateBubble(m.time)
                // System messages skip MessageRow, so they get no reaction, reply, edit, hide or
                // delete callbacks.
                if (m.isSystem) Text(
                    m.text, fontSize = 12.sp, color = TG.LabelSecondary,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                )
                else MessageRow(
                    msg = m, isGroup = isGroup, model = model, peerKey = threadId,
                    highlight = if (searchMode.value) query.value else "",
                    onPickEmoji = {
                        model.announceInput()
                        model.react(threadId, m.id, it)
                    },
                    onMore = { reactionPicker.value = m },
                    onReplyTap = { pid ->
                        // jump to and flash the replied-to message if it is in this chat
                        val idx = messages.indexOfFirst { it.id == pid }
                        if (idx < 0) {
                            // A negative idx means the quoted id is not among the messages in this
                            // list, so only a toast is shown and nothing scrolls.
                            model.toast(R.string.chat_reply_not_here)
                        } else {
                            // The scroll suspends, so it runs in the screen scope. flash is called
                            // only after animateScrollToItem returns, so the highlight follows the
                            // finished scroll.
                            scope.launch {
                                listState.animateScrollToItem(idx)
                                model.flash(pid)
                            }
                        }
                    },
                    onSave = {
                        model.save(m)
                        model.toast(R.string.chat_saved)
                    },
                    onHide = { model.hide(threadId, m.id) },
                    onDelete = {
                        pendingDelete.value = { model.deleteMsg(threadId, m) }
                    },
                    onEdit = { onEditMsg(m) },
                    onOpenImage = { uri -> scope.launch { model.openImg(uri) } },
                    onToggleTr = {
                        scope.launch { model.toggleTranslation(m.id) }
                    },
                    modifier = Modifier.animateItem()
                )
            }
            // A missing HistPage for this thread makes page null, and the null-safe check then
            // treats it as not loading.
            if (isGroup) {
                val page = hist.value[threadId]
                if (page?.loading == true) {
                    // Added after all message items, so it sits at the end of the list. Its
                    // constant key allows only one such item.
                    listScope.item(key = "loading") { DateBubble(0L) }
                }
            }
    }
}
