/*
 * Suspend function object that returns the stored avatar bytes for pk from repo.store.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository

internal class AvatarLookupLambda(
    private val repo: ChatRepository,
    private val pk: String
) : suspend () -> ByteArray? {
  override suspend fun invoke(): ByteArray? = repo.store.avatar(pk)
}
