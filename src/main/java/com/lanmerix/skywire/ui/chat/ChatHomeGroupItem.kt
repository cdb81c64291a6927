/*
 * Renders one group entry of a lazy list: the composable takes the group at the given index, looks
 * up its thread summary by group id, reads the muted set from the notification preferences and
 * passes all of them to GroupRow. Reading both State values during composition makes this item
 * recompose when either state changes.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.NotifPrefs
import com.lanmerix.skywire.chat.ThreadSummary

internal class ChatHomeGroupItem(
    private val items: ArrayList<GroupInfo>,
    private val vm: ChatViewModel,
    private val summaries: State<Map<String, ThreadSummary>>,
    private val notif: State<NotifPrefs>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside 0 until items.size throws IndexOutOfBoundsException, so the caller must
        // keep the index within the list.
        val g = items[index]
        // A group with no entry in the summaries map gets null here, and that null is passed on to
        // GroupRow unchanged.
        val summ = summaries.value[g.id]
        val muted = notif.value.muted
        // The last GroupRow parameter keeps its default value.
        GroupRow(vm, g, summ, isMutedIn(g.id, muted))
    }
}
