package com.lanmerix.skywire.chat

/**
 * Update applied to a conversation's message list. Mode 1 inserts [message] in timestamp order;
 * every other mode drops the messages that carry the same key as [message].
 */
class MessageListUpdate(
    private val message: ChatMessage,
    private val mode: Int,
) : (List<ChatMessage>) -> List<ChatMessage> {

    /**
     * The repository argument is not used; this form always builds an insert (mode 1).
     */
    constructor(repository: ChatRepository, message: ChatMessage) : this(message, 1)

    override fun invoke(list: List<ChatMessage>): List<ChatMessage> = when (mode) {
        1 -> insertByTs(list)
        else -> list.filter { it.key != message.key }
    }

    /** Appends [message], or places it before the first later message when the list already runs past it. */
    private fun insertByTs(list: List<ChatMessage>): List<ChatMessage> {
        val ts = message.ts
        // Only a list whose last message is later than the new one needs a search, so indexOfFirst
        // always finds a position here. Equal timestamps place the new message after the existing
        // ones.
        if (list.isNotEmpty() && list.last().ts > ts) {
            val index = list.indexOfFirst { it.ts > ts }
            // For ts 4 into [1, 3, 5]: index 2, giving [1, 3, 4, 5]; the input list itself is left
            // unchanged.
            val result = ArrayList(list)
            result.add(index, message)
            return result
        }
        return list + message
    }
}
