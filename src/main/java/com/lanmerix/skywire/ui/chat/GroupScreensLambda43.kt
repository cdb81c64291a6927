/*
 * Fills a top-bar or favourite-star slot for the chat settings screens. classId 0 shows a settings
 * title bar, 1 a creation title bar, and any other id a FavoriteStar. model chooses channel or
 * group wording in both title bars and is also the star's first argument.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.FavoriteStar
import com.lanmerix.skywire.ui.components.SkyTopBar
import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.compose

class GroupScreensLambda43 : Function2<GapComposer, Int, Unit> {
    val classId: Int
    /**
     * For ids 0 and 1, true selects the channel title and false the group title.
     */
    val model: Boolean
    /**
     * This is passed as SkyTopBar's third argument and as FavoriteStar's second.
     */
    val receives: () -> Unit

    // This form always builds the favourite-star variant.
    constructor(model: Boolean, receives: () -> Unit, id: Int) {
        classId = 2
        this.model = model
        this.receives = receives
    }

    /**
     * The marker byte only separates this overload from the other; this form keeps the given id
     * instead of forcing 2.
     */
    constructor(model: Boolean, receives: () -> Unit, id: Int, marker: Byte) {
        classId = id
        this.model = model
        this.receives = receives
    }

    override fun invoke(composer: GapComposer, composerFlag: Int) {
        when (classId) {

            0 -> {
                // This is a two-argument slot, so the check masks the flag with 3 and compares it
                // against 2.
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    compose(composer) { SkyTopBar(
                        stringResource(if (model) R.string.chat_channel_settings else
                            R.string.chat_group_settings),
                        null, receives,
                        null, null,
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    compose(composer) { SkyTopBar(
                        stringResource(if (model) R.string.chat_new_channel_title else
                            R.string.chat_create_group),
                        null, receives,
                        null, null,
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The star branch composes without any skip check.
                compose(composer) { FavoriteStar(
                    model, receives,
                ) }
            }
        }
    }
}
