package com.lanmerix.skywire.ui.dex

import android.content.Context
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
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
                    // One menu item per option, in list order. An empty list gives an empty menu.
                    for (item in options) {
                        // Every option must be a String, or the cast throws.
                        val option = item as String
                        val text = Expect_jvmKt.rememberComposableLambda(-236123552,
                                `DexTabsKt$$ExternalSyntheticLambda31`(option, 3), composer)
                        // Non-short-circuit `or` makes both changed() calls run every time, so the
                        // composer reads the same slots on each pass. The handler is rebuilt when
                        // either onPick or option changes.
                        val invalid = composer.changed(onPick) or composer.changed(option)
                        var onClick = composer.rememberedValue()
                        // Rebuilding on change keeps the click bound to the current option and
                        // callback, not to stale ones.
                        if (invalid || onClick === empty) {
                            onClick = `DexTabsKt$$ExternalSyntheticLambda6`(onPick, option, expanded, 5)
                            composer.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(text, onClick as Function0<Unit>, null, null, false, null, null,
                                composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The card content is built from the ui state, the Context and the model held by this
            // instance.
            1 -> {
                val uiState = `f$0` as DexUiState
                val context = `f$1` as Context
                val model = `f$2` as DexViewModel
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    DexWidgetsKt.DexCard(48, composer,
                            Expect_jvmKt.rememberComposableLambda(-1960021117,
                                    `DexTabsKt$$ExternalSyntheticLambda19`(uiState, context, model, 0), composer), null)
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
                    // onDone is rebuilt only when a different formState object is passed. Writes
                    // to the same state object do not rebuild it.
                    val stateChanged = composer.changed(formState)
                    var onDone = composer.rememberedValue()
                    if (stateChanged || onDone === empty) {
                        onDone = `TooltipKt$$ExternalSyntheticLambda1`(formState, 18)
                        composer.updateRememberedValue(onDone)
                    }
                    // The form receives the ui state, the model and the remembered onDone
                    // callback.
                    DexTabsKt.NewOrderForm(uiState, model, onDone as Function0<Unit>, composer, DexUiState.`$stable` or 0x40)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
