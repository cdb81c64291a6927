package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Turns follow back on once the list is at the bottom.
 */
@Composable
internal fun FollowWhenAtBottom(
    atBottom: State<Boolean>,
    follow: MutableState<Boolean>,
) {
    // Reruns on every atBottom change but only ever sets true; only a drag that ends away from the
    // bottom clears follow.
    LaunchedEffect(atBottom.value) {
        if (atBottom.value) {
            follow.value = true
        }
    }
}
