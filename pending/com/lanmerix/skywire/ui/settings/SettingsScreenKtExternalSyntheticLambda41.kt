/*
 * Adapts one of five composable calls to a two-argument function, choosing the call by classId and
 * casting the three captured values back to the types that call expects. Each constructor fixes
 * classId and decides which argument lands in first, second and third. invoke reads them back from
 * the same slots, so a constructor and its branch must agree. Branches 0, 1, 3 and the default
 * call a screen or card with the composer passed as p1 and Updater.updateChangedFlags(1). Branch 2
 * draws a text button whose click action is remembered in the composition.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.shouldExecute

class SettingsScreenKtExternalSyntheticLambda41 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(model: DiagnosticsViewModel, text: String, state: MutableState<*>) {
        classId = 2
        first = model
        second = text
        third = state
    }

    /**
     * This is the only constructor that takes classId from its caller, so the branch is whatever
     * id is passed. Branches 0 and 1 expect a state or label in first, a second value in second
     * and a click callback in third.
     */
    constructor(value: Any?, other: Any?, callback: Function0<*>, flags: Int, id: Int) {
        classId = id
        first = value
        second = other
        third = callback
    }

    /**
     * The callbacks are stored crosswise: firstCallback goes to third and secondCallback to first.
     * The default branch reads them back from those same slots before calling SettingsScreen.
     */
    constructor(firstCallback: Function0<*>, secondCallback: Function0<*>, model: SettingsViewModel, flags: Int) {
        classId = 4
        third = firstCallback
        first = secondCallback
        second = model
    }

    constructor(callback: Function0<*>, handler: Function1<*, *>, model: DiagnosticsViewModel, flags: Int) {
        classId = 3
        third = callback
        second = handler
        first = model
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = classId
        val unit = Unit
        val secondValue = second
        val firstValue = first
        val thirdValue = third
        return when (id) {
            0 -> {
                val state = firstValue as SettingsUiState
                val onChange = secondValue as Function1<*, *>
                val onClick = thirdValue as Function0<*>
                val composer = p1 as GapComposer
                SettingsScreenKt.AppLockCard(state, onChange, onClick, composer, Updater.updateChangedFlags(1))
                unit
            }
            1 -> {
                val label = firstValue as String
                val value = secondValue as String
                val onClick = thirdValue as Function0<*>
                val composer = p1 as GapComposer
                DiagnosticsScreenKt.SourceRow(label, value, onClick, composer, Updater.updateChangedFlags(1))
                unit
            }
            2 -> {
                val model = firstValue as DiagnosticsViewModel
                val text = secondValue as String
                val state = thirdValue as MutableState<*>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The low bits of the changed mask decide whether the body runs. For example,
                // changed = 2 gives (2 and 3) == 2, so the second argument is false. When
                // shouldExecute declines, the group is skipped rather than redrawn.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The click action is rebuilt only when the model instance or the text
                    // changed, or when nothing has been remembered yet; otherwise the stored
                    // action is reused across recompositions.
                    val invalid = composer.changedInstance(model) or composer.changed(text)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = SettingsScreenKtExternalSyntheticLambda72(model, text, state, 2)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null,
                        ComposableSingletonsDiagnosticsScreenKt.`_lambda$_933924396`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            3 -> {
                val callback = thirdValue as Function0<*>
                val handler = secondValue as Function1<*, *>
                val model = firstValue as DiagnosticsViewModel
                val composer = p1 as GapComposer
                DiagnosticsScreenKt.DiagnosticsScreen(callback, handler, model, composer, Updater.updateChangedFlags(1))
                unit
            }
            else -> {
                val firstCallback = thirdValue as Function0<*>
                val secondCallback = firstValue as Function0<*>
                val model = secondValue as SettingsViewModel
                val composer = p1 as GapComposer
                SettingsScreenKt.SettingsScreen(firstCallback, secondCallback, model, composer, Updater.updateChangedFlags(1))
                unit
            }
        }
    }
}
