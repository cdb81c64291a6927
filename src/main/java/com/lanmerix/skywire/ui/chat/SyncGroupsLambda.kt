package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository
import kotlinx.coroutines.CoroutineScope

/** Syncs the groups when the group settings screen is shown. */
internal class SyncGroupsLambda(
    private val repo: ChatRepository
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
    // Suspends until the sync finishes; exceptions reach the caller's scope.
    repo.syncGroups()
  }
}
