package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatMessage

// Toggles the selection of this row's message.
internal class ThreadScreenToggleAction(
  private val toggle: (ChatMessage) -> Unit,
  private val row: Row2.Msg,
) : Function0<Unit> {
  /**
   * Toggles whether or not a selection is already active.
   */
  public override fun invoke() {
    val m = row.m
    toggle(m)
  }
}
