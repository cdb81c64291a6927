package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Scrolls to row [i] and flashes it: [k] is highlighted for 1.6 s, then the
 * highlight is cleared unless it has meanwhile moved to another row.
 */
class ScrollToTimestamp(
    private val listState: LazyListState,
    private val i: Int,
    private val k: String,
    private val highlight: MutableState<String?>,
) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(i)
        // The highlight is set only once the scroll animation has finished.
        highlight.value = k
        delay(1600)
        // If another row took the highlight during the 1600 ms wait, that newer highlight stays.
        if (highlight.value == k) highlight.value = null
    }
}
