package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.launch

/**
 * Tracks user drags on the list. When a scroll that the user started by
 * dragging comes to rest, follow is set to whether the list ended at the
 * bottom.
 */
@Composable
internal fun AtBottomFollowEffect(
    listState: LazyListState,
    atBottom: State<Boolean>,
    follow: MutableState<Boolean>,
) {
    // Keyed on listState, so a new list state restarts both collectors with the flag reset.
    LaunchedEffect(listState) {
        // Shared by both coroutines below; a drag start may arrive before or after scrolling turns
        // on.
        var dragged = false
        // Remember that the current scroll was started by a user drag.
        launch {
            listState.interactionSource.interactions.collect { interaction ->
                if (interaction is DragInteraction.Start) {
                    dragged = true
                }
            }
        }
        snapshotFlow { listState.isScrollInProgress }.collect { scrolling ->
            if (!scrolling && dragged) {
                // Reset so a later programmatic scroll, such as animateScrollToItem, cannot change
                // follow.
                dragged = false
                // atBottom is read once, when the dragged scroll comes to rest.
                follow.value = atBottom.value
            }
        }
    }
}
