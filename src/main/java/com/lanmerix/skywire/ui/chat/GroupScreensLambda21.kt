/*
 * Supplies fixed content slots for the chat screens, chosen by classId: a divider, two text
 * labels, and icons for clearing a selection, cancelling, deleting, going back and calling. Every
 * branch except the divider asks shouldExecute first and calls skipToGroupEnd when it is told not
 * to run.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ColorScheme
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

class GroupScreensLambda21 : Function2<GapComposer, Int, Unit> {
    /**
     * This value is set only by the constructors and is read once per invoke to pick the branch.
     */
    val classId: Int

    // This form always builds the first variant.
    constructor(id: Int) {
        classId = 0
    }

    /**
     * The marker byte only tells this overload apart from the other one; this form keeps the given
     * id.
     */
    constructor(id: Int, marker: Byte) {
        classId = id
    }

    override fun invoke(
        composer: GapComposer,
        composerFlag: Int
    ) {
        when (classId) {
            0 -> {
                // The divider branch has no skip check, so it composes on every call.
                compose(composer) { GDivider() }
            }

            1 -> {
                // With no scope parameter, the changed bits are masked with 3 and compared against
                // 2, instead of 0x11 against 16 as in three-argument slots.
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    compose(composer) { Text(stringResource(R.string.chat_nickname)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) compose(composer) { Text(stringResource(R.string.chat_display_name)) } else composer.skipToGroupEnd()
            }

            3 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    // The clear-selection and cancel icons both use the Close icon and differ only
                    // in their content description.
                    compose(composer) { Icon(Icons.Filled.Close, stringResource(R.string.chat_clear_selection)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    compose(composer) { Icon(Icons.Filled.Close, stringResource(R.string.chat_cancel)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            5 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    // This is the only icon given a tint, the theme's error color.
                    compose(composer) { Icon(Icons.Filled.Delete, stringResource(R.string.chat_delete_selected), tint = MaterialTheme.colorScheme.error) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            6 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    compose(composer) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.chat_back_to_chats)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Any id outside 0 to 6 lands here, so an unknown id shows the call icon.
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    compose(composer) { Icon(Icons.Filled.Call, stringResource(R.string.chat_call)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
