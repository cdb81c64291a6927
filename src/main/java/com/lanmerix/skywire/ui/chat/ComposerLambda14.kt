/*
 * Emits one Icon whose color comes from a packed Long and skips the same way as the other composer
 * lambdas when the changed bits allow it.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.ui.graphics.Color
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.compose
import androidx.compose.material3.Icon

/** Delete icon of the recording bar, drawn in [tint]. */
class ComposerLambda14(
    private val tint: Long,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
            // toULong keeps the Long's bits unchanged, so Color gets the packed value as it was
            // passed in, and the content description is read from chat_rec_delete.
            compose(composer) { Icon(Icons.Filled.Delete, stringResource(R.string.chat_rec_delete), tint = Color(tint.toULong())) }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
