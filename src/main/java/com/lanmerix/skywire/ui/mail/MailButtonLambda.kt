/*
 * Provides the three TextButton slots of mail screen dialogs whose only job is to flip one shared
 * MutableState<Boolean>. Each variant reads its click handler from the composer's remembered slot
 * and creates a MailScreenLambda1 over [state] only when that slot is still empty. It then passes
 * the handler, together with a fixed label lambda, to TextButton.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

/** Dialog buttons that only toggle [state]; [variant] picks the button. */
@Suppress("UNCHECKED_CAST")
class MailButtonLambda(val state: MutableState<Boolean>, val variant: Int) :
    Function2<GapComposer, Int, Unit> {
    override fun invoke(p1: GapComposer, p2: Int) {
        when (variant) {
            0 -> {
                // The changed mask in p2 is tested with shouldExecute; when it reports nothing to
                // do, the group is skipped and the previous button stays in place.
                if (p1.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
                    var onClick = p1.rememberedValue()
                    // There is no changed check on [state], so once stored, the handler is kept
                    // for every later recomposition of this group.
                    if (onClick === Composer.Empty) {
                        onClick = MailScreenLambda1(state as MutableState<Boolean?>, 14)
                        p1.updateRememberedValue(onClick)
                    }
                    compose(p1) { TextButton(onClick as () -> Unit, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$1492681013`)) }
                } else {
                    p1.skipToGroupEnd()
                }
            }
            1 -> {
                if (p1.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
                    var onClick = p1.rememberedValue()
                    if (onClick === Composer.Empty) {
                        // Same flow as variant 0; only the integer given to MailScreenLambda1 and
                        // the label singleton differ, and the else branch below follows the same
                        // pattern.
                        onClick = MailScreenLambda1(state as MutableState<Boolean?>, 4)
                        p1.updateRememberedValue(onClick)
                    }
                    compose(p1) { TextButton(onClick as () -> Unit, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_365000250`)) }
                } else {
                    p1.skipToGroupEnd()
                }
            }
            else -> {
                if (p1.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
                    var onClick = p1.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = MailScreenLambda1(state as MutableState<Boolean?>, 15)
                        p1.updateRememberedValue(onClick)
                    }
                    compose(p1) { TextButton(onClick as () -> Unit, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_558857050`)) }
                } else {
                    p1.skipToGroupEnd()
                }
            }
        }
    }
}
