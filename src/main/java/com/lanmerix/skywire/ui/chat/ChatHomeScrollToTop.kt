package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyListState

/** Puts the chat home list back at its first item. */
class ChatHomeScrollToTop(private val listState: LazyListState) {
    /**
     * Jumps without animation, so it must run inside a coroutine.
     */
    suspend operator fun invoke() {
        listState.scrollToItem(0)
    }
}
