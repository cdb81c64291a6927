package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.loadOlder

/**
 * Viewport-reactive pagination. For group threads, watch the last visible index
 * and, when it comes within a few rows of the oldest loaded item, load the next
 * older page.
 */
@Composable
internal fun LoadOlderOnScroll(
    threadKey: String,
    rowCount: MutableState<Int>,
    repo: ChatRepository,
    listState: LazyListState,
    isGroup: Boolean,
) {
    LaunchedEffect(threadKey, isGroup) {
        if (isGroup) {
            // snapshotFlow emits only when the index changes; a page arriving does not re-trigger
            // a load until the index moves.
            snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
                .collect { lastVisible ->
                    if (lastVisible >= rowCount.value - 3) {
                        repo.loadOlder(threadKey)
                    }
                }
        }
    }
}
