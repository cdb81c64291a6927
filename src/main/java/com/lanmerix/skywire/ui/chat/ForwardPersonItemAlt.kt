/*
 * Renders one row for the pk at index i, titled by its nickname or abbrevPk(pk), with an avatar
 * fetched lazily from repo.store.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.abbrevPk

/**
 * The avatar supplier is remembered per repo and pk, and the click lambda, which calls pickForward
 * with pk as the target, is remembered per its five captured inputs.
 */
private fun ForwardPersonItemAlt(
    people: List<String>, repo: ChatRepository, message: ChatMessage, fromPk: String,
    ui: ChatViewModel, nick: State<Map<String, String>>,
): @Composable (LazyItemScope, Int) -> Unit = { scope, i ->
    val pk = people[i]
    val nickname = nick.value[pk]
    SimpleRow(
        pk,
        nickname ?: abbrevPk(pk),
        if (nickname != null) abbrevPk(pk) else "",
        AvatarKind.PERSON,
        remember(repo, pk) { suspend { repo.store.avatar(pk) } },
        onClick = remember(repo, message, fromPk, ui, pk) {
            { pickForward(message, repo, ui, fromPk, pk) }
        },
    )
}
