package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository
import kotlinx.coroutines.CoroutineScope

// Re-syncs group data when a group thread is opened.
internal class ThreadScreenSyncLambda(
  private val repo: ChatRepository,
  private val isGroup: Boolean,
) : suspend (CoroutineScope) -> Unit {
  public override suspend fun invoke(scope: CoroutineScope) {
    // Non-group threads skip the sync, and the scope argument is unused.
    if (isGroup) repo.syncGroups()
  }
}
