package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.State
import com.lanmerix.skywire.chat.ThreadSummary

/** Orders contacts by the time of their thread's last message, newest first. */
class ThreadSummaryComparator(private val summaries: State<Map<String, ThreadSummary>>) : Comparator<String> {
    /**
     * Arguments are compared in reverse so newer timestamps sort first. A contact with no summary
     * or no last message counts as 0 and sorts last.
     */
    override fun compare(pk: String, other: String): Int {
        return (summaries.value[other]?.last?.ts ?: 0L).compareTo(summaries.value[pk]?.last?.ts ?: 0L)
    }

}
