/*
 * Writes the follow flag to the repository under the thread key, once when first composed and
 * again whenever the flag changes.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatRepository

@Composable
internal fun SaveAtBottom(
    repo: ChatRepository,
    threadKey: String,
    follow: MutableState<Boolean>,
) {
    // Stores the thread's follow state in the repository.
    LaunchedEffect(follow.value) {
        // The effect is keyed on follow.value, so each change restarts it and writes the new
        // value.
        repo.setAtBottom(threadKey, follow.value)
    }
}
