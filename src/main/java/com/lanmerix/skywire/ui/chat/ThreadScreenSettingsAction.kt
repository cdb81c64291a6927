package com.lanmerix.skywire.ui.chat

/** Opens the group or contact settings of a thread unless [disabled]. */
internal class ThreadScreenSettingsAction(
    private val disabled: Boolean,
    private val isGroup: Boolean,
    private val model: ChatViewModel,
    private val threadId: String
) : () -> Unit {
    override fun invoke() {
        // When disabled, a call does nothing and no page is pushed.
        if (!disabled) {
            if (isGroup) {
                model.push(ChatPage.GroupSettings(threadId))
            } else {
                model.push(ChatPage.ContactSettings(threadId))
            }
        }
    }
}
