/*
 * Draws the content of two action buttons in the send flow, and classId chooses between the review
 * button and the review-and-sign button. Each shows a small spinner and a spacer before its bold
 * label while its SendState flag is set: planning for review, sending for sign. The state is
 * captured when the object is built, so a new SendState needs a new instance.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.lanmerix.skywire.R

import kotlin.text.CharsKt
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
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(Modifier, 16.0f),
                                0L, 2.0f, 0L, 0, 0.0f, composer, 390, 58)
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 10.0f))
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-403010560)
                        composer.end(false)
                    }

                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(R.string.wallet_review, composer), null, 0L, 0L,
                            null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0,
                            262078)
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
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(Modifier, 16.0f),
                                0L, 2.0f, 0L, 0, 0.0f, composer, 390, 58)
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 10.0f))
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-31963079)
                        composer.end(false)
                    }

                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(R.string.wallet_review_sign, composer), null, 0L, 0L,
                            null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0,
                            262078)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
