/*
 * Runs one navigation action on the view model, picked by kind: pushing a page, opening the saved
 * thread, popping, or going home.
 */
package com.lanmerix.skywire.ui.chat

/** Navigation handlers of the chat screens, selected by [kind]. */
/* synthetic */ class ChatHomeLambda0(private val model: ChatViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> model.push(ChatPage.MyProfile)
            1 -> model.push(ChatPage.Search)
            2 -> model.openThread("saved")
            3 -> model.pop()
            4 -> model.push(ChatPage.NewContact())
            // Kinds 5, 6 and any other value outside 0 to 4 all go home.
            5 -> model.home()
            6 -> model.home()
            else -> model.home()
        }
    }
}
