package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatMessage

// Tapping a bubble opens the message sheet, unless a selection is in progress, in which
// case the row's selection is toggled.
internal class ThreadScreenClickAction(
  private val toggle: (ChatMessage) -> Unit,
  private val row: Row2.Msg,
  private val selected: MutableState<Set<String>>,
  private val sheetFor: MutableState<ChatMessage?>,
) : Function0<Unit> {
  public override fun invoke() {
    val m = row.m
    // While anything is selected, sheetFor is left unchanged and the tap only toggles this
    // message.
    if (selected.value.isNotEmpty()) toggle(m) else sheetFor.value = m
  }
}
