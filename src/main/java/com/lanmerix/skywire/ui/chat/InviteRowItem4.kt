/*
 * Renders one invite row for the invite id at the given index. It gives InviteRow an approve
 * callback and a decline callback, each built from the repository and that id. The two callbacks
 * are stored in consecutive remembered slots, so the order in which they are read matters.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

class InviteRowItem4(
    private val items: List<Any?>,
    private val repo: ChatRepository
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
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
      if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
        // Every item must be a String invite id; any other element makes this cast throw.
        val id = this.items[index] as String
        composer.startReplaceGroup(994666267)
        val repository = this.repo
        // Callbacks are kept across recompositions until the repository or invite id changes
        val approveChanged = composer.changedInstance(repository) or composer.changed(id)
        // Composer.Empty means this slot has no stored value yet, as on the first composition, so
        // a new approve callback is built and stored.
        var approve = composer.rememberedValue()
        if (approveChanged || approve === Composer.Empty) {
          approve = AcceptInviteAction(repository, id)
          composer.updateRememberedValue(approve)
        }
        val declineChanged = composer.changedInstance(repository) or composer.changed(id)
        // This read must come after the approve slot is read; if the two blocks were swapped, each
        // callback would get the value stored for the other.
        var decline = composer.rememberedValue()
        if (declineChanged || decline === Composer.Empty) {
          decline = DeclineInviteAction(repository, id)
          composer.updateRememberedValue(decline)
        }
        compose(composer) { InviteRow(id, approve as () -> Unit, decline as () -> Unit) }
        composer.endReplaceGroup()
      } else {
        composer.skipToGroupEnd()
      }
    }
}
