/*
 * Builds a row for groups[i] whose click forwards message to that group's id through pickForward.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo

/**
 * An empty name shows group.id instead, and the click lambda is remembered against all five inputs
 * it captures.
 */
private fun ForwardGroupItem(
    groups: List<GroupInfo>, message: ChatMessage, repo: ChatRepository, fromPk: String,
    ui: ChatViewModel,
): @Composable (LazyItemScope, Int) -> Unit = { scope, i ->
    val group = groups[i]
    SimpleRow(
        group.id,
        group.name.ifEmpty { group.id },
        "", if (group.isChannel) AvatarKind.CHANNEL else AvatarKind.GROUP,
        onClick = remember(message, repo, fromPk, ui, group) {
            { pickForward(message, repo, ui, fromPk, group.id) }
        },
    )
}
