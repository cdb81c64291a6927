/*
 * Runs one chat navigation action chosen by classId: each branch first sets the shared Boolean
 * state to false and then pushes a ChatPage onto the model.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState

class ChatHomeLambda23(
  val `model`: ChatViewModel,
  val `state`: MutableState<Boolean>,
  val `classId`: Int,
) : Function0<Unit> {
  public override operator fun invoke() {
    when (classId) {
      0 -> {
        state.value = false
        model.push(ChatPage.AddAddress("", false))
      }
      1 -> {
        state.value = false
        model.push(ChatPage.Contacts(true))
      }
      2 -> {
        state.value = false
        model.push(ChatPage.NewGroup(false))
      }
      // Branches 2 and 3 differ only in the flag passed to NewGroup, and any classId outside 0 to
      // 4 falls through to Settings.
      3 -> {
        state.value = false
        model.push(ChatPage.NewGroup(true))
      }
      4 -> {
        TABS
        state.value = false
        model.push(ChatPage.Contacts(false))
      }
      else -> {
        TABS
        state.value = false
        model.push(ChatPage.Settings)
      }
    }
  }
}
