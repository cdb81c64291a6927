package com.lanmerix.skywire.chat

/** Adds "key:tsNano" of [message] to the hidden group messages of the local chat state. */
class HideGroupMessage(
    private val key: String,
    private val message: ChatMessage,
    private val mode: Int,
) : (LocalChatState) -> LocalChatState {

    // Every mode hides the message the same way.
    override fun invoke(state: LocalChatState): LocalChatState =
        state.copy(hiddenGroup = state.hiddenGroup + (key + ":" + message.tsNano))
}
