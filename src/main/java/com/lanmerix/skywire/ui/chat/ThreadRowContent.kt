/*
 * Renders one row of the thread by index for a lazy list: a day entry becomes a divider, a message
 * carrying a notice becomes a notice line naming its sender, and any other message becomes a full
 * message row. Message rows share the screen's selection, highlight, sheet target, follow flag and
 * list state through the handlers they are given, so a click, a reply jump or a reply acts on that
 * common state.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope

/** One row of the thread. */
class ThreadRowContent(
    private val items: List<Row2>,
    private val vm: ChatViewModel,
    private val threadKey: String,
    private val isGroup: Boolean,
    private val selected: MutableState<Set<String>>,
    private val toggle: (ChatMessage) -> Unit,
    private val rows: List<Row2>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val highlight: MutableState<String?>,
    private val sheetFor: MutableState<ChatMessage?>,
    private val follow: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index is looked up in items, so it must lie within items.
        val row = items[index]
        when (row) {
            is Row2.Day -> DayDivider(row.day)
            is Row2.Msg -> {
                val m = row.m
                val notice = m.notice
                if (notice.isNotEmpty()) {
                    val repo = vm.repo
                    // The sender is compared with the own key ignoring case, so keys differing
                    // only in letter case both count as the user.
                    val me = m.from.equals(repo.myPk.value, ignoreCase = true)
                    val who = if (me) stringResource(R.string.chat_you) else repo.displayName(m.from)
                    NoticeRow(noticeText(notice, who))
                } else {
                    // A row is highlighted when this key is the one being flashed or is in the
                    // selected set.
                    val k = m.key
                    MessageRow(
                        vm = vm,
                        threadKey = threadKey,
                        m = m,
                        isGroup = isGroup,
                        highlighted = highlight.value == k || selected.value.contains(k),
                        // Remembered so the handlers are rebuilt only when their inputs change.
                        onToggle = remember(selected, toggle, row) {
                            ThreadScreenClickAction(toggle, row, selected, sheetFor)
                        },
                        onScrollTo = remember(rows, this.scope, listState) {
                            // this.scope is the class's CoroutineScope, since the plain scope
                            // inside invoke names the LazyItemScope parameter.
                            ThreadScreenReplyScroll(rows, this.scope, follow, listState, highlight)
                        },
                        onReply = remember(toggle, row) { ThreadScreenToggleAction(toggle, row) },
                    )
                }
            }
        }
    }
}
