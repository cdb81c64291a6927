/*
 * Shows one chat screen, chosen by classId, with the captured model and onBack callback. Ids 0 to
 * 4 map to ChatHome, ChatScreen, ChatSettingsScreen, SearchScreen and NewContactScreen, and any
 * other id falls through to MyProfileScreen. Returns Unit.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose

internal class ChatHomeLambda49 : Function2<Any?, Any?, Any?> {
    private val model: ChatViewModel
    private val onBack: Function0<Unit>
    private val classId: Int

    /**
     * Always builds the ChatScreen form, id 1, whatever i holds.
     */
    constructor(onBack: Function0<Unit>, model: ChatViewModel, i: Int) {
        this.classId = 1
        this.onBack = onBack
        this.model = model
    }

    /**
     * Takes the screen id from i1; e.g. i1 of 5 or -1 both reach MyProfileScreen.
     */
    constructor(model: ChatViewModel, onBack: Function0<Unit>, i: Int, i1: Int) {
        this.classId = i1
        this.model = model
        this.onBack = onBack
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        (p2 as Int).toInt()
        when (classId) {
            0 -> {
                compose(composer) { ChatHome(model, onBack) }
            }

            1 -> {
                compose(composer) { ChatScreen(onBack, model) }
            }

            2 -> {
                compose(composer) { ChatSettingsScreen(model, onBack) }
            }

            3 -> {
                compose(composer) { SearchScreen(model, onBack) }
            }

            4 -> {
                compose(composer) { NewContactScreen(model, onBack) }
            }

            else -> {
                compose(composer) { MyProfileScreen(model, onBack) }
            }
        }
        return Unit
    }
}
