/*
 * Composes one scaffold slot per mode. Mode 1 draws a top bar titled by the help setting, with
 * theme actions. Modes 0 and 2 delegate to the new-group screen and the contacts screen, passing
 * the same model, help flag and callback.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.SkyTopBarKt
import com.lanmerix.skywire.ui.vpn.TopBarActionsContent
import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

/**
 * Top bar of the contacts screen (mode 1); modes 0 and 2 recompose the new group
 * and the contacts screen.
 */
class ChatScreenPart private constructor(
    val mode: Int,
    val model: ChatViewModel?,
    val showHelp: Boolean,
    val function: Function0<*>?,
) : Function2<GapComposer, Int, Unit> {

    /**
     * Builds a mode 1 top bar.
     */
    constructor(showHelp: Boolean, function: Function0<*>?, model: ChatViewModel?) : this(1, model, showHelp, function)

    /**
     * Lets the caller pick the mode. changedFlags is accepted and not kept.
     */
    constructor(model: ChatViewModel?, showHelp: Boolean, function: Function0<*>?, changedFlags: Int, mode: Int) :
        this(mode, model, showHelp, function)

    override fun invoke(composer: GapComposer, changed: Int) {
        when (this.mode) {
            0 -> {
                // Recomposes the whole new group screen with this part's arguments.
                compose(composer) { NewGroupScreen(model, showHelp, function) }
            }

            1 -> {
                // The bar is skipped and its previous output kept only when the flags show nothing
                // changed and no recomposition is forced.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // With help on, the title asks the user to choose a contact. Otherwise it
                    // names the address book.
                    val title = compose(composer) { stringResource(if (showHelp) R.string.chat_choose_contact else R.string.chat_address_book) }
                    val actions = composable(compose(composer) { rememberComposableLambda(-1126441550, true, TopBarActionsContent(showHelp, model, 3)) })
                    // function is handed to the bar as its navigation callback, and the remembered
                    // actions lambda fills the action slot.
                    SkyTopBarKt.SkyTopBar(
                        title,
                        null,
                        function,
                        null, actions, composer, 24576, 10
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Any mode other than 0 or 1 recomposes the contacts screen.
                compose(composer) { ContactsScreen(model, showHelp, function) }
            }
        }
    }
}
