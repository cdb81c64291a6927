package com.lanmerix.skywire.chat

import java.util.Comparator

/** Orders chat messages by timestamp. */
class ChatMessageTsComparator : Comparator<ChatMessage> {
    /**
     * Ascending by ts; equal timestamps return 0, so a stable sort keeps their order.
     */
    override fun compare(m1: ChatMessage, m2: ChatMessage) = m1.ts.compareTo(m2.ts)
}
