/*
 * Renders one small text or count composable for the chat screens, chosen by classId, from a
 * single Int that is a string resource id in some branches and a number in others. Branches 0, 1,
 * 2, 4 and 5 pass the value straight to another composable. Branches 3, 6 and the fallback first
 * pass bits of the change mask to shouldExecute, and call skipToGroupEnd instead when it returns
 * false.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater

import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.FavoritesHeader
import com.lanmerix.skywire.ui.hub.CountBadge

import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.compose
import androidx.compose.material3.Text

class ChatHomeLambda27(
  val `text`: Int,
  val `classId`: Int,
) : Function2<GapComposer, Int, Unit> {
  /**
   * The flags argument is dropped; only text and classId are kept.
   */
  public constructor(text: Int, flags: Int, classId: Int) : this(text, classId)
  public override operator fun invoke(gap: GapComposer, `$changed`: Int) {
    when (classId) {
      0 -> {
        val hintRes = text
        val `$dirty` = Updater.updateChangedFlags(1)
        compose(gap) { Hint(hintRes) }
      }
      1 -> {
        val sectionRes = text
        val `$dirty` = Updater.updateChangedFlags(1)
        compose(gap) { Section(sectionRes) }
      }
      2 -> {
        val helpRes = text
        val `$dirty` = Updater.updateChangedFlags(1)
        compose(gap) { Help(helpRes) }
      }
      3 -> {
        JOIN_COSTS
        if (gap.shouldExecute(`$changed` and 1, (`$changed` and 3) != 2)) {
          compose(gap) { Text(stringResource(text)) }
        } else {
          gap.skipToGroupEnd()
        }
      }
      4 -> {
        val count = text
        val `$dirty` = Updater.updateChangedFlags(1)
        compose(gap) { FavoritesHeader(count) }
      }
      5 -> {
        val n = text
        val `$dirty` = Updater.updateChangedFlags(1)
        compose(gap) { CountBadge(n) }
      }
      6 -> {
        if (gap.shouldExecute(1 and `$changed`, (`$changed` and 3) != 2)) {
          // Shows the unread count only when there is something unread
          val label: String
          // For example, text 3 formats mail_inbox_unread with 3, while 0 or a negative value uses
          // plain mail_inbox. Each choice sits in its own replace group with a distinct key,
          // closed by end(false).
          if (text > 0) {
            gap.startReplaceGroup(-1225370003)
            label = compose(gap) { stringResource(R.string.mail_inbox_unread, text) }
            gap.end(false)
          } else {
            gap.startReplaceGroup(-1225368226)
            label = compose(gap) { stringResource(R.string.mail_inbox) }
            gap.end(false)
          }
          compose(gap) { Text(label) }
        } else {
          gap.skipToGroupEnd()
        }
      }
      else -> {
        if (gap.shouldExecute(`$changed` and 1, (`$changed` and 3) != 2)) {
          // Only exactly 24 picks the 24-word string; any other count, such as 12 or 18, shows the
          // 12-word one.
          compose(gap) { Text(stringResource(if (text == 24) R.string.wallet_seed_words_24 else R.string.wallet_seed_words_12)) }
        } else {
          gap.skipToGroupEnd()
        }
      }
    }
  }
}
