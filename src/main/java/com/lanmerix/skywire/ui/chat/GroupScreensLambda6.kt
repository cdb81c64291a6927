package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.rotateKey
import com.lanmerix.skywire.chat.setGroupName

/**
 * Group settings actions; [classId] selects the action.
 * 0 saves the group name held in [state], anything else marks [state] busy and rotates the group key.
 */
class GroupScreensLambda6(
    private val repository: ChatRepository,
    private val gid: String,
    private val state: MutableState<Any?>
, private val classId: Int) : Function0<Unit> {
  public override operator fun invoke(): Unit {
    when (classId) {
      0 -> {
        // The cast throws ClassCastException if the state holds anything but a String, such as the
        // busy flag.
        repository.setGroupName(gid, state.value as String)
        return
      }
      else -> {
        // The same state holds the name for action 0 and a busy flag otherwise, so it must match
        // the chosen action.
        state.value = true
        // the callback clears the busy flag once rotation is done
        repository.rotateKey(gid, { state.value = false })
        return
      }
    }
  }
}
