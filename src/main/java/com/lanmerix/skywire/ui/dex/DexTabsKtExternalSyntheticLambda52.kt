/*
 * Runs one of three composable bodies chosen by the id. Body 0 fills an exposed dropdown menu with
 * one DropdownMenuItem per string in the captured options. Each item gets a click handler built
 * from the pick callback, the option and the expanded state. Body 1 places DexTabsLambda19 inside
 * a DexCard. The last body shows NewOrderForm with a done handler that sets the captured form
 * state to false. Every body skips to the group end when the change mask reports nothing to
 * redraw.
 */
package com.lanmerix.skywire.ui.dex

import android.content.Context
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import com.lanmerix.skywire.ui.compose
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import com.lanmerix.skywire.ui.shouldExecute

/** Three composable bodies of the DEX tabs sharing one class; [`$r8$classId`] picks the body. */
class `DexTabsKt$$ExternalSyntheticLambda52`(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `f$2`: Any?,
    @JvmField val `$r8$classId`: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val empty = Composer.Companion.Empty
        when (`$r8$classId`) {
            0 -> {
                val options = `f$0` as List<*>
                val onPick = `f$1` as Function1<*, *>
                val expanded = `f$2` as MutableState<*>
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Each pass through the loop uses its own remembered slots, in list order.
                    for (item in options) {
                        // Every option must be a String; any other element throws
                        // ClassCastException here.
                        val option = item as String
                        val text = compose(composer) { rememberComposableLambda(-236123552, true,
                                DexTabsLambda31(option, 3)) }
                        // Using or rather than || makes both comparisons run on every pass. The
                        // handler is rebuilt when either the callback or the option text changes,
                        // for example after the options list is replaced.
                        val invalid = composer.changed(onPick) or composer.changed(option)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = DexTabsLambda6(onPick, option, expanded, 5)
                            composer.updateRememberedValue(onClick)
                        }
                        compose(composer) { DropdownMenuItem(text as @Composable () -> Unit, onClick as () -> Unit) }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val uiState = `f$0` as DexUiState
                val context = `f$1` as Context
                val model = `f$2` as DexViewModel
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // The same skip rule as body 0: nothing runs when changed and 0x11 equals 16.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    compose(composer) { DexCard { DexTabsLambda19(uiState, context, model, 0)() } }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val uiState = `f$0` as DexUiState
                val model = `f$1` as DexViewModel
                val formState = `f$2` as MutableState<*>
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Keyed on the form state object, so a different MutableState instance
                    // rebuilds the handler, and the handler never writes to an earlier state.
                    val stateChanged = composer.changed(formState)
                    var onDone = composer.rememberedValue()
                    if (stateChanged || onDone === empty) {
                        // The handler only ever writes false; it never reads or toggles the state.
                        onDone = { (formState as MutableState<Boolean>).value = false }
                        composer.updateRememberedValue(onDone)
                    }
                    compose(composer) { NewOrderForm(uiState, model, onDone as () -> Unit) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
