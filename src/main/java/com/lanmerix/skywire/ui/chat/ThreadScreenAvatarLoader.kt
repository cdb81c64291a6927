package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository

/** Loads the stored avatar for [key]. */
class ThreadScreenAvatarLoader(private val repo: ChatRepository, private val key: String) {
    /**
     * Reads the store on every call; this class caches nothing.
     */
    suspend operator fun invoke() = repo.store.avatar(key)
}
