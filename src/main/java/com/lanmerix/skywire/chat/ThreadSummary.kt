package com.lanmerix.skywire.chat

/** Newest message of one thread and its count of unread messages. */
data class ThreadSummary(
    val last: ChatMessage?,
    val unread: Int,
)
