/*
 * Returns repo.store's avatar for pk, the same body as loadForwardAvatarFirst.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository

private suspend fun loadForwardAvatarSecond(repo: ChatRepository, pk: String) =
    repo.store.avatar(pk)
