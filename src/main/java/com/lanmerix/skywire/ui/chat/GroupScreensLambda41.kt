/*
 * Picks which settings or thread screen to compose for a chat, chosen by classId, and passes the
 * same model, chat key and onDone callback to each screen. Ids 0 and 1 both give
 * GroupSettingsScreen, 2 gives ContactSettingsScreen, and any other id gives ThreadScreen. No
 * branch checks composerFlag, so the chosen screen is composed on every call.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.compose

class GroupScreensLambda41(
    val model: ChatViewModel,
    val chatKey: String,
    val onDone: () -> Unit,
    changed: Int,
    val classId: Int,
) : Function2<GapComposer, Int, Unit> {

    override fun invoke(composer: GapComposer, composerFlag: Int) {
        when (classId) {
            0 -> {
                compose(composer) { GroupSettingsScreen(model, chatKey, onDone) }
            }
            1 -> {
                compose(composer) { GroupSettingsScreen(model, chatKey, onDone) }
            }
            2 -> {
                compose(composer) { ContactSettingsScreen(model, chatKey, onDone) }
            }
            else -> {
                compose(composer) { ThreadScreen(model, chatKey, onDone) }
            }
        }
    }
}
