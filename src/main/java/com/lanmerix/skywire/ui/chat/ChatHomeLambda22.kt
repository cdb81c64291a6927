/*
 * Draws one of three chat composables from values captured at construction, chosen by classId when
 * the composer invokes it with a change mask. The private primary constructor is reached through
 * two public ones: one always sets classId to 0 and stores a String as payload, while the other
 * takes classId from the caller and stores a ChatViewModel.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.compose

class ChatHomeLambda22 private constructor(
  val `classId`: Int,
  val `title`: String,
  val `subtitle`: String,
  val `payload`: Any,
  val `onClick`: () -> Unit,
) : Function2<GapComposer, Int, Unit> {
  public constructor(
    title: String,
    subtitle: String,
    payload: String,
    onClick: () -> Unit,
    flags: Int,
  ) : this(0, title, subtitle, payload, onClick)
  public constructor(
    chatHome: ChatViewModel,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    flags: Int,
    classId: Int,
  ) : this(classId, title, subtitle, chatHome, onClick)
  public override operator fun invoke(gap: GapComposer, `$changed`: Int) {
    when (classId) {
      0 -> {
        // The cast holds for payloads from the first constructor, which always pairs classId 0
        // with a String.
        val address = payload as String
        val `$dirty` = Updater.updateChangedFlags(1)
        compose(gap) { MeRow(
            title,
            subtitle,
            address,
            onClick,
        ) }
      }
      1 -> {
        val chatHome = payload as ChatViewModel
        val `$dirty` = Updater.updateChangedFlags(9)
        compose(gap) { ForwardScreen(chatHome, title, subtitle, onClick) }
      }
      else -> {
        val chatHome = payload as ChatViewModel
        val `$dirty` = Updater.updateChangedFlags(9)
        compose(gap) { ImageViewer(chatHome, title, subtitle, onClick) }
      }
    }
  }
}
