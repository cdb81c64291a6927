/*
 * Holds the captured values for one of two composable bodies and runs the chosen one when Compose
 * calls it with a receiver, a composer and a change mask. Body 0 draws an exposed dropdown: a text
 * field anchored to the menu scope that shows the current label, then the menu itself. The menu's
 * expanded flag comes from the shared MutableState, and its rows come from
 * DexTabsKt$$ExternalSyntheticLambda52 with id 0. The other body ignores the receiver and wraps
 * DexTabsKt$$ExternalSyntheticLambda13 in a DexCard. Both bodies skip to the group end when the
 * change mask lets them.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.material3.CardKt
import androidx.compose.material3.`ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1`
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import com.lanmerix.skywire.ui.shouldExecute

/** Two composable bodies of the DEX tabs sharing one class; [`$r8$classId`] picks the body. */
class `DexTabsKt$$ExternalSyntheticLambda46` : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set only by the constructors: 1 for the card body and 0 for the dropdown body. In invoke,
     * any value other than 0 takes the card path.
     */
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$1`: MutableState<*>
    /**
     * Its meaning depends on the id: the selected label for 0, the DexUiState for 1. invoke casts
     * it by the id, and each constructor fixes the id to match its own argument types.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?

    constructor(state: MutableState<*>, uiState: DexUiState, model: DexViewModel, chosenPrice: SnapshotStateMap<*, *>) {
        `$r8$classId` = 1
        `f$1` = state
        `f$0` = uiState
        `f$2` = model
        `f$3` = chosenPrice
    }

    constructor(selectedLabel: String, state: MutableState<*>, options: List<*>, onSelected: Function1<*, *>) {
        `$r8$classId` = 0
        `f$0` = selectedLabel
        `f$1` = state
        `f$2` = options
        `f$3` = onSelected
    }

    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val state = `f$1`
        when (`$r8$classId`) {
            0 -> {
                val selectedLabel = `f$0` as String
                val options = `f$2` as List<*>
                val onSelected = `f$3` as Function1<*, *>
                val scope = receiver as `ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1`
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Add the scope's own change flag when the caller did not supply it
                val dirty = if ((changed and 6) == 0) {
                    // Adds 4 when the scope differs from the last pass and 2 when it matches, and
                    // bit 8 picks changedInstance over changed. For example, changed 0 with an
                    // unchanged scope gives dirty 2.
                    changed or (if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2)
                } else {
                    changed
                }
                // The body is skipped only when dirty and 0x13 equals 18, that is when the scope
                // bits read 2, bit 16 is set and bit 1 is clear. The dirty value of 2 from above
                // gives 2, so the body runs.
                if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                    // An empty selection is shown as an em dash rather than a blank field.
                    val label = if (selectedLabel.length == 0) "\u2014" else selectedLabel
                    val modifier: Modifier = `ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1`.`menuAnchor_2Hz36ac$default`(scope)
                    // The slot is Empty only on the first pass at this position, so the change
                    // handler is built once and then reused; no key ever rebuilds it.
                    var onValueChange = composer.rememberedValue()
                    val empty = Composer.Companion.Empty
                    if (onValueChange === empty) {
                        onValueChange = `DexArgsLambda0`(25)
                        composer.updateRememberedValue(onValueChange)
                    }
                    CardKt.OutlinedTextField(label, onValueChange as Function1<String, Unit>, modifier, false, true, null, null, null, null,
                            Expect_jvmKt.rememberComposableLambda(1751417607,
                                    `DexTabsKt$$ExternalSyntheticLambda7`(state, 3), composer), null, false, null, null,
                            null, true, 0, 0, null, null, composer, 805330992, 12582912, 8257000)
                    // The state is read during composition, so a write to it recomposes this body
                    // and opens or closes the menu.
                    val isExpanded = state.value as Boolean
                    var onDismiss = composer.rememberedValue()
                    // Like the change handler, the dismiss handler is built once and stays bound
                    // to the same state object.
                    if (onDismiss === empty) {
                        onDismiss = `TooltipKt$$ExternalSyntheticLambda1`(state, 19)
                        composer.updateRememberedValue(onDismiss)
                    }
                    // The last mask passes 6 plus the scope bits shifted three places left into
                    // the next parameter slot. For example, dirty 4 gives 6 or 32, which is 38.
                    scope.ExposedDropdownMenu_vNxi1II(isExpanded, onDismiss as Function0<Unit>, null, null, false, null, 0L, 0.0f,
                            Expect_jvmKt.rememberComposableLambda(2050498784,
                                    `DexTabsKt$$ExternalSyntheticLambda52`(options, onSelected, state, 0), composer), composer,
                            48, 6 or ((dirty shl 3) and 0x70))
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val uiState = `f$0` as DexUiState
                val model = `f$2` as DexViewModel
                val chosenPrice = `f$3` as SnapshotStateMap<*, *>
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Here the raw mask is used as it is: the body is skipped only when changed and
                // 0x11 equals 16.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    DexWidgetsKt.DexCard(48, composer,
                            Expect_jvmKt.rememberComposableLambda(1448221772,
                                    `DexTabsKt$$ExternalSyntheticLambda13`(state, uiState, model, chosenPrice), composer), null)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
