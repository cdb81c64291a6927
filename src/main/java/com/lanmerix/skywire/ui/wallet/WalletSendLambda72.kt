/*
 * Draws the content of two action buttons in the send flow, and classId chooses between the review
 * button and the review-and-sign button. Each shows a small spinner and a spacer before its bold
 * label while its SendState flag is set: planning for review, sending for sign. The state is
 * captured when the object is built, so a new SendState needs a new instance.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R

import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * classId 0 is the review button, and any other value is the sign button.
 */
class WalletSendLambda72(val state: SendState, val classId: Int) : (RowScope, GapComposer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: GapComposer, changed: Int) {
        when (classId) {
            0 -> {
                // When the composer reports nothing to redo, skipToGroupEnd keeps the previous
                // content.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The two replace groups have different keys, which keeps the spinner slots
                    // apart from the empty case. Toggling planning therefore inserts or removes
                    // the spinner instead of reusing mismatched slots.
                    if (state.planning) {
                        composer.startReplaceGroup(-403161437)
                        // A 16-unit spinner with a stroke of 2, then a 10-unit gap before the
                        // label.
                        compose(composer) { CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp) }
                        compose(composer) { Spacer(Modifier.width(10.dp)) }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-403010560)
                        composer.end(false)
                    }

                    compose(composer) { Text(stringResource(R.string.wallet_review), fontWeight = FontWeight.Bold) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Same layout as the review branch, but driven by sending instead of planning,
                    // with the same paired replace groups under their own keys.
                    if (state.sending) {
                        composer.startReplaceGroup(-32125488)
                        compose(composer) { CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp) }
                        compose(composer) { Spacer(Modifier.width(10.dp)) }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-31963079)
                        composer.end(false)
                    }

                    compose(composer) { Text(stringResource(R.string.wallet_review_sign), fontWeight = FontWeight.Bold) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
