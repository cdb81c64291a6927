package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.CallRecord
import com.lanmerix.skywire.chat.ChatRepository

/** Resolve the stored avatar of the call's peer. */
internal suspend fun loadCallAvatar(repo: ChatRepository, c: CallRecord): ByteArray? =
    repo.store.avatar(c.peer.lowercase())
