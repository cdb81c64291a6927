package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository

/**
 * Newest arrives at the top of the reversed list. Snap there only when the user
 * was at the bottom or sent the message themselves; the thread is marked read
 * only when the user was at the bottom.
 */
@Composable
internal fun ScrollToNewest(
    wasAtBottom: Boolean,
    listState: LazyListState,
    repo: ChatRepository,
    threadKey: String,
    messages: State<List<ChatMessage>>,
    lastNewestKey: MutableState<String?>,
) {
    LaunchedEffect(messages.value) {
        // An empty list does nothing.
        val newest = messages.value.lastOrNull() ?: return@LaunchedEffect
        // Other list changes, such as older pages or edits, keep the same newest key and are
        // skipped.
        if (newest.key == lastNewestKey.value) return@LaunchedEffect
        lastNewestKey.value = newest.key
        if (wasAtBottom || newest.mine) {
            // Index 0 is the newest row because the list is reversed.
            listState.animateScrollToItem(0)
        }
        // Sending a message scrolls but does not mark the thread read.
        if (wasAtBottom) {
            repo.markRead(threadKey)
        }
    }
}
