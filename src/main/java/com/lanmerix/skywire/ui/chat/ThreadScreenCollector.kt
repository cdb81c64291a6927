/*
 * Flags in a shared boolean ref that a drag has started; nothing this collector receives ever sets
 * the flag back to false.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ThreadScreenCollector(
  private val dragged: Ref.BooleanRef,
) : FlowCollector<Interaction> {
  public override suspend fun emit(interaction: Interaction) {
    if (interaction is DragInteraction.Start) dragged.element = true
  }
}
