package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.Resolved
import com.lanmerix.skywire.chat.ResolvedGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Opens the resolved group when the viewer has already joined it; otherwise marks the
 * join as in progress and runs the join in [scope].
 */
internal class OpenOrJoinAction(
  private val resolved: Resolved,
  private val model: ChatViewModel,
  private val group: ResolvedGroup,
  private val scope: CoroutineScope,
  private val joiningState: MutableState<Boolean>,
  private val repository: ChatRepository,
  private val onDone: () -> Unit,
) : () -> Unit {

  override fun invoke() {
    // Already joined: open the thread and skip the join; joiningState stays unchanged.
    if (resolved.joined) {
      model.openThread(group.id)
      return
    }
    // Set before launching so progress shows at once; joiningState and onDone go to
    // runAddressJoin.
    joiningState.value = true
    scope.launch {
      joinGroupAndOpen(
        repository,
        resolved,
        model,
        group,
        onDone,
        joiningState,
      )
    }
  }
}
