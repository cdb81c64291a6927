/*
 * Flow collector where each emission reruns GroupSettingsLoader.load, refreshing requests for gid
 * from the repository API.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.JoinRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Reloads the join requests each time the group changes.
internal class GroupRequestsCollector<T>(
    scope: CoroutineScope,
    private val repo: ChatRepository,
    private val gid: String,
    private val requests: MutableState<List<JoinRequest>?>
) : FlowCollector<T> {
  /**
   * The emitted value is ignored, and a failed fetch leaves requests set to null.
   */
  override suspend fun emit(`value`: T): Unit {
    GroupSettingsLoader.load(repo, gid, requests)
  }
}
