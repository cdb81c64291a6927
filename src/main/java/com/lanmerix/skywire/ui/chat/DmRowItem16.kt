/*
 * Renders one direct-message row for the peer key at the given index. It passes DmRow that key's
 * thread summary, the whole name map, the key's online flag, whether the key is paired, whether it
 * is muted, and the avatar value. The row reads these from shared State holders each time it runs.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import com.lanmerix.skywire.chat.NotifPrefs
import com.lanmerix.skywire.chat.PairUi
import com.lanmerix.skywire.chat.PresencePeer
import com.lanmerix.skywire.chat.ThreadSummary
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

class DmRowItem16(
    private val items: ArrayList<Any?>,
    private val vm: ChatViewModel,
    private val summaries: State<Map<String, ThreadSummary>>,
    private val names: State<Map<String, String>>,
    private val presence: State<Map<String, PresencePeer>>,
    private val pair: State<PairUi>,
    private val notif: State<NotifPrefs>,
    private val avatars: State<Number>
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
      if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
        // Every item must be a String key; any other element makes this cast throw.
        val pk = this.items[index] as String
        composer.startReplaceGroup(-128639188)
        // A key with no presence entry passes null as its online flag, and the avatars Number is
        // narrowed with toInt, dropping any fraction.
        compose(composer) { DmRow(this.vm, pk, this.summaries.value[pk], this.names.value, this.presence.value[pk]?.online, false, pk in this.pair.value.paired, isMutedIn(pk, this.notif.value.muted), this.avatars.value.toInt()) }
        composer.endReplaceGroup()
      } else {
        composer.skipToGroupEnd()
      }
    }
}
