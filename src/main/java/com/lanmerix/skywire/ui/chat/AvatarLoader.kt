/*
 * Defers repo.store.avatar(pk) into a suspend lambda that runs only when invoked.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository

private fun AvatarLoader(repo: ChatRepository, pk: String): suspend () -> Any? =
  { repo.store.avatar(pk) }
