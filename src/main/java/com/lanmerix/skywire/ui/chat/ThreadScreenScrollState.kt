package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyListState

/** 0: list is near the top, 1: a scroll is in progress, otherwise the last visible item index. */
internal class ThreadScreenScrollState(
    private val listState: LazyListState,
    private val item: Int
) : () -> Any {
    /**
     * The result type is Any, so callers must cast to Boolean for 0 and 1 and to Int otherwise.
     */
    override fun invoke(): Any = when (item) {
            // Near the top means the first item is shown and scrolled less than 80 px into it.
            0 -> listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset < 80
            1 -> listState.isScrollInProgress
            else -> listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        }
}
