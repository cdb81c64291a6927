/*
 * Serves two roles selected by [variant]: composable dialog buttons that take (composer, changed
 * flags), and a save callback that takes (name, address). Both button branches remember a
 * MailScreenLambda108 over [model] and [state]. They rebuild it whenever the composer reports a
 * different model instance. The save branch clears [state] and forwards the two strings to the
 * view model.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Contact dialog callbacks: 0 and any value above 2 = dialog buttons,
 * 1 and 2 = saving a contact from a name and an address.
 */
@Suppress("UNCHECKED_CAST")
class MailContactLambda(val model: MailViewModel, val state: MutableState<Boolean>, val variant: Int) :
    Function2<Any, Any, Unit> {
    override fun invoke(p1: Any, p2: Any) {
        when (variant) {
            0 -> {
                // p1 and p2 are cast by position, so calling a button variant with strings, or the
                // save variant with a composer, throws ClassCastException.
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val changedInstance = composer.changedInstance(model)
                    var onClick = composer.rememberedValue()
                    // Only a new model instance or an empty slot rebuilds the handler; a different
                    // [state] object alone keeps the old one.
                    if (changedInstance || onClick === Composer.Empty) {
                        onClick = MailScreenLambda108(model, state as MutableState<Boolean?>, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    compose(composer) { TextButton(onClick as () -> Unit, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$1927186611`)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1, 2 -> {
                val name = p1 as String
                val address = p2 as String
                // The flag is cleared before saveContact runs, so it is already false even if
                // saving throws; the two trailing arguments are always null here.
                state.value = false
                model.saveContact(name, address, null, null)
            }
            else -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val changedInstance = composer.changedInstance(model)
                    var onClick = composer.rememberedValue()
                    if (changedInstance || onClick === Composer.Empty) {
                        onClick = MailScreenLambda108(model, state as MutableState<Boolean?>, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    compose(composer) { TextButton(onClick as () -> Unit, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_129198744`)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
