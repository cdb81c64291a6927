/*
 * Sorts groups newest first by each group's last summarized timestamp; a group with no summary or
 * no last entry counts as 0 and sorts last.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.State

import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.ThreadSummary

class GroupInfoByLastTsDescending(
    private val summaries: State<Map<String, ThreadSummary>>
) : Comparator<GroupInfo> {
    override fun compare(left: GroupInfo, right: GroupInfo): Int {
        val l = summaries.value[right.id]?.last?.ts ?: 0L
        val r = summaries.value[left.id]?.last?.ts ?: 0L
        return l.compareTo(r)
    }
}
