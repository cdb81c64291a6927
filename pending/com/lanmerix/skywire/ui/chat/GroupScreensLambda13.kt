/*
 * Renders the content slots of several chat controls, chosen by classId: a key-rotation button
 * label, a play/stop label, a pair of two-option segmented buttons, and a fetch label with an
 * optional spinner. Each branch reads the shared MutableState and casts its value to the type that
 * branch expects, so the state passed in must match the chosen classId. All four branches ask the
 * composer through shouldExecute whether to run, and call skipToGroupEnd when they are told not
 * to.
 */
package com.lanmerix.skywire.ui.chat

import android.media.MediaPlayer
import androidx.compose.material3.CardKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonScopeWrapper
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

/**
 * state must hold a nullable MediaPlayer for classId 1 and a Boolean for every other id; a value
 * of the wrong type fails its cast during composition.
 */
class GroupScreensLambda13(
    val state: MutableState<*>,
    val classId: Int,
) : Function3<Any, GapComposer, Int, Unit> {
    override fun invoke(
        scope: Any,
        composer: GapComposer,
        composerFlag: Int
    ) {
        when (classId) {
            0 -> {
                // shouldExecute receives the low bit and the result of testing bits 0x11 against
                // 16; when it returns false, the earlier output is kept through skipToGroupEnd.
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 0x11) != 16)) {
                    // A true state shows the rotating label, and false shows the rotate-key label.
                    compose(composer) { Text(stringResource(if (state.value as Boolean) R.string.chat_rotating
                            else R.string.chat_rotate_key)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 0x11) != 16)) {
                    // Any non-null player gives the stop label, and null gives the play label.
                    compose(composer) { Text(stringResource(if ((state.value as MediaPlayer?) != null) R.string.chat_stop
                            else R.string.chat_play)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                // Only this branch uses the scope, and it must be a
                // SingleChoiceSegmentedButtonScopeWrapper.
                val wrapper = scope as SingleChoiceSegmentedButtonScopeWrapper
                var flag = composerFlag
                // When the caller left bits 2 and 4 unset, the scope's change state is worked out
                // here: 4 if the wrapper changed, 2 if it did not.
                if ((flag and 6) == 0) {
                    flag = flag or (if (composer.changed(wrapper)) 4 else 2)
                }
                // Example: composerFlag 16 with an unchanged wrapper becomes 18, and 18 and 0x13
                // is 18, so the second argument is false; a changed wrapper gives 20, which masks
                // to 16, so it is true.
                if (composer.shouldExecute(flag and 1, (flag and 0x13) != 18)) {
                    // The two selected values are opposites, so exactly one button is selected:
                    // false selects the first button and true the second.
                    val firstSelected = !(state.value as Boolean)
                    // Each click handler is built only on the first pass, when the slot holds
                    // Composer.Empty, and the same instance is reused after that. No key is
                    // compared, so the handler keeps the state object it was first built with.
                    var firstClick = composer.rememberedValue()
                    if (firstClick === Composer.Empty) {
                        firstClick = ChatHomeLambda5(state, 9)
                        composer.updateRememberedValue(firstClick)
                    }
                    // Both buttons take the scope's changed bits plus the fixed flags of their arguments.
                    val buttonFlags = (flag and 0xe) or 0x180
                    // itemShape(0, 2) shapes the first of two items, and itemShape(1, 2) the
                    // second. Example for the flags: a flag of 18 gives 0x2 or 0x180, which is
                    // 0x182.
                    CardKt.SegmentedButton(
                        wrapper, firstSelected, firstClick as Function0<Unit>,
                        SegmentedButtonDefaults.itemShape(0, 2, composer), null, false, null, null, null, null,
                        `ComposableSingletons$GroupScreensKt`.`lambda$2068057974`, composer, buttonFlags
                    )
                    val secondSelected = state.value as Boolean
                    var secondClick = composer.rememberedValue()
                    if (secondClick === Composer.Empty) {
                        secondClick = ChatHomeLambda5(state, 10)
                        composer.updateRememberedValue(secondClick)
                    }
                    CardKt.SegmentedButton(
                        wrapper, secondSelected, secondClick as Function0<Unit>,
                        SegmentedButtonDefaults.itemShape(1, 2, composer), null, false, null, null, null, null,
                        `ComposableSingletons$GroupScreensKt`.`lambda$736688877`, composer, buttonFlags
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 0x11) != 16)) {
                    // A small spinner precedes the label while the request is running.
                    if (state.value as Boolean) {
                        // Each branch opens a replace group with its own key, so turning the
                        // spinner on or off swaps that group instead of shifting the slots after
                        // it. Both branches are followed by the same composer.end(false) call.
                        composer.startReplaceGroup(-656188061)
                        // The spinner is 16 by 16 dp, with 8 dp of end padding before the label.
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            Modifier.padding(end = 8.dp).width(16.dp).height(16.dp),
                            0L, 2.0f, 0L, 0, 0.0f, composer, 390, 58
                        )
                    } else {
                        composer.startReplaceGroup(1133104613)
                    }
                    composer.end(false)
                    // The label is the same in both cases; only the spinner depends on the state.
                    compose(composer) { Text(stringResource(R.string.chat_get_published)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
