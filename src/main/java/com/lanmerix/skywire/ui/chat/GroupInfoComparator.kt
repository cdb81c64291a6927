package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.State
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.ThreadSummary

/** Orders groups by the time of their thread's last message, newest first. */
class GroupInfoComparator(private val summaries: State<Map<String, ThreadSummary>>) : Comparator<GroupInfo> {
    /**
     * Same reversed order, keyed by group id. A group with no last message counts as 0 and sorts
     * last.
     */
    override fun compare(g: GroupInfo, other: GroupInfo): Int {
        return (summaries.value[other.id]?.last?.ts ?: 0L).compareTo(summaries.value[g.id]?.last?.ts ?: 0L)
    }

}
