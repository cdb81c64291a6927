package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.JoinRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * For admins, loads the group's join requests and reloads them whenever this group changes.
 */
internal class GroupSettingsLoader(
    private val admin: Boolean,
    private val repo: ChatRepository,
    private val gid: String,
    private val requests: MutableState<List<JoinRequest>?>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
    // Non-admins never load, so requests keeps its initial value.
    if (!admin) {
      return
    }
    // Load once up front, because collecting only reloads after a later change.
    load(repo, gid, requests)
    // Suspends for as long as the flow keeps emitting.
    repo.groupChanged
        .filter { it == gid }
        .collect(GroupRequestsCollector(p1, repo, gid, requests))
  }

  companion object {
    /** Stores the group's join requests in [requests], or null when the request fails. */
    suspend fun load(
        repo: ChatRepository,
        gid: String,
        requests: MutableState<List<JoinRequest>?>
    ) {
      // runCatching also catches CancellationException, so a cancelled request sets null.
      requests.value = runCatching { repo.api.groupRequests(gid) }.getOrNull()
    }
  }
}
