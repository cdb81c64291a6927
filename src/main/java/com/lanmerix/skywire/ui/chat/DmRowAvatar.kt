/*
 * Holds a repository and pk and fetches that pk's avatar from the store on each suspending invoke.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository

private class DmRowAvatar(private val repo: ChatRepository, private val pk: String) {
    suspend operator fun invoke() = repo.store.avatar(pk)
}
