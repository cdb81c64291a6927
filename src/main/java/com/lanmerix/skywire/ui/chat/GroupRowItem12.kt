/*
 * Renders one group row for the group at the given index, giving GroupRow that group's thread
 * summary and whether its id is muted in the current notification prefs. The change bits for scope
 * and index decide whether the row body runs or is skipped.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.NotifPrefs
import com.lanmerix.skywire.chat.ThreadSummary
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

class GroupRowItem12(
    private val items: ArrayList<GroupInfo>,
    private val vm: ChatViewModel,
    private val summaries: State<Map<String, ThreadSummary>>,
    private val notif: State<NotifPrefs>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
      // Change-tracking bits for the scope and index arguments
      var dirty = changed
      if ((changed and 6) == 0) {
        dirty = dirty or (if (composer.changed(scope)) 4 else 2)
      }
      if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(index)) 32 else 16)
      }
      // Skips only when dirty masked with 0x93 equals 146; e.g. changed 0 with scope and index
      // both unchanged gives dirty 2 or 16 = 18, not 146, so the row still runs.
      if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
        val g = this.items[index]
        composer.startReplaceGroup(-2145325969)
        val preview = this.summaries.value[g.id]
        val isMutedSignal = isMutedIn(g.id, this.notif.value.muted)
        compose(composer) { GroupRow(this.vm, g, preview, isMutedSignal, false) }
        composer.endReplaceGroup()
      } else {
        composer.skipToGroupEnd()
      }
    }
}
