/*
 * Handles the two-argument callbacks behind the settings and diagnostics screens, with classId
 * choosing the branch. Branches 0 to 3 re-run a composable with its captured arguments and the
 * composer. Branches 4 and 5 and the default branch draw content under the shouldExecute or
 * skipToGroupEnd check. Branches 6 and 7 gate an action behind a biometric prompt, and branch 6
 * creates a branch 7 instance as the prompt's result handler. The secondary constructors remap
 * their arguments into classId and the two captured slots.
 */
package com.lanmerix.skywire.ui.settings

import android.content.Context

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode

import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.call.`CallScreenKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.ui.components.Biometrics
import com.lanmerix.skywire.ui.components.BiometricsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/** Two-argument lambdas of the settings and diagnostics screens, chosen by [classId]. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class `SettingsScreenKt$$ExternalSyntheticLambda16`(
    @JvmField val classId: Int,
    @JvmField val captured0: Any?,
    @JvmField val captured1: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Always yields classId 3, storing the Function1 as captured0 and the Function0 as captured1,
     * the order branch 3 casts them back in. The Int argument is not used.
     */
    constructor(function: Function0<*>, function1: Function1<*, *>, i: Int) : this(3, function1, function)

    /**
     * Takes classId from i and stores value first. Branch 6 builds (action, model, 7), giving
     * classId 7 with the model in captured0 and the action in captured1, exactly as branch 7 reads
     * them.
     */
    constructor(function: Function0<*>, value: Any?, i: Int) : this(i, value, function)

    /**
     * The first Int is ignored, and classId comes from the second.
     */
    constructor(i: Int, i1: Int, value: Any?, function: Function<*>) : this(i1, value, function)

    /**
     * first is the composer in composable branches, the title resource id in branch 6 and the
     * success flag in branch 7. second is the changed flags, the action or the error message, and
     * branches 0 to 3 do not read it.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (classId) {
            0 -> {
                val state = captured0 as SettingsUiState
                val onClick = captured1 as Function0<Unit>
                val composer = first as GapComposer
                // Re-runs AboutCard with the same captured arguments, with its changed value
                // derived from 1 by Updater.updateChangedFlags.
                SettingsScreenKt.AboutCard(state, onClick, composer, Updater.updateChangedFlags(1))
            }
            1 -> {
                val apps = captured0 as List<String>
                val onSelect = captured1 as Function1<Any?, Unit>
                val composer = first as GapComposer
                DiagnosticsScreenKt.SourcesCard(apps, onSelect, composer, Updater.updateChangedFlags(1))
            }
            2 -> {
                val state = captured0 as DiagnosticsUiState
                val onSelect = captured1 as Function1<Any?, Unit>
                val composer = first as GapComposer
                // This re-run branch and the others pass their own constants, 1, 9 and 7, to
                // updateChangedFlags, so the caller's flags play no part.
                DiagnosticsScreenKt.LogLevelCard(state, onSelect, composer, Updater.updateChangedFlags(9))
            }
            3 -> {
                val onDismiss = captured1 as Function0<Unit>
                val onConfirm = captured0 as Function1<Any?, Unit>
                val composer = first as GapComposer
                // captured1 holds the dismiss callback and captured0 the confirm callback,
                // matching how the first secondary constructor stores them.
                SettingsScreenKt.RemotePkDialog(onDismiss, onConfirm, composer, Updater.updateChangedFlags(7))
            }
            4 -> {
                val onClick = captured1 as Function0<Unit>
                val label = captured0 as String
                val composer = first as GapComposer
                val changed = second as Int
                // This branch tests changed and 3 against 2. changed = 2 gives 0 and false,
                // changed = 3 gives 1 and true.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The button content wraps the captured label in a composable lambda
                    // remembered under a fixed key.
                    CardKt.TextButton(
                        onClick, null, false, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1609700960,
                            `SettingsScreenKt$$ExternalSyntheticLambda61`(label, 1), composer
                        ), composer, 805306368,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                // Column with a text and an optional secondary text below it
                val text = captured0 as String
                val secondaryText = captured1 as String?
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The column is built by hand as a layout node. A top-arranged, start-aligned
                    // measure policy, the key hash, the composition locals and the materialized
                    // modifier are gathered first, then written onto the node below.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val companion = Modifier.Companion
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    val constructor = ComposeUiNode.Constructor
                    // A node is created only while the composer is inserting new content. On
                    // recomposition the existing node is reused, and the setters update it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                    val typography = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(typography) as Typography).bodyMedium, composer, 0, 0, 131070
                    )
                    // A null secondaryText opens and closes an empty replace group, while the
                    // non-null branch passes the next key up, -1996796679. Switching between the
                    // two therefore changes the group key instead of reusing the other shape's
                    // slots.
                    if (secondaryText == null) {
                        composer.startReplaceGroup(-1996796680)
                        composer.end(false)
                    } else {
                        `CallScreenKt$$ExternalSyntheticOutline0`.m_2(
                            12.0f, -1996796679, composer, composer,
                            companion
                        )
                        val bodyMedium = (composer.consume(typography) as Typography).bodyMedium
                        TextKt.Text_Nvy7gAk(
                            secondaryText, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0,
                            131066
                        )
                        composer.end(false)
                    }
                    // end(true) pairs with the earlier startReusableNode and comes after the inner
                    // group is closed with end(false).
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                // Ask for biometric confirmation before running the action when it is available
                val context = captured0 as Context
                val model = captured1 as SettingsViewModel
                val titleRes = first as Int
                val action = second as Function0<Unit>
                // The prompt runs only when a FragmentActivity can be found from the context and
                // Biometrics reports that authentication is possible. Otherwise the action runs at
                // once without confirmation.
                val activity = BiometricsKt.findFragmentActivity(context)
                if (activity != null && Biometrics.canAuthenticate(context)) {
                    // The title resource id arrives as first and is resolved here. The prompt's
                    // result goes to a branch 7 instance holding the action and the model.
                    val title = context.getString(titleRes)
                    Biometrics.`prompt$default`(
                        activity, title,
                        context.getString(R.string.settings_biometric_subtitle),
                        `SettingsScreenKt$$ExternalSyntheticLambda16`(action, model, 7)
                    )
                } else {
                    action.invoke()
                }
            }
            7 -> {
                // Biometric result: run the action on success, report the error otherwise
                val action = captured1 as Function0<Unit>
                val model = captured0 as SettingsViewModel
                // Success runs the action. Failure with a message reports it through the model,
                // and failure with a null message does nothing.
                val success = first as Boolean
                val error = second as String?
                if (success) {
                    action.invoke()
                } else if (error != null) {
                    model.report(error)
                }
            }
            else -> {
                val onConfirm = captured0 as Function1<Any?, Unit>
                val state = captured1 as MutableState<*>
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The confirm click handler is rebuilt when onConfirm changes or the slot is
                    // empty, and it is built from state and onConfirm.
                    val confirmChanged = composer.changed(onConfirm)
                    var onClick = composer.rememberedValue()
                    if (confirmChanged || onClick === Composer.Empty) {
                        onClick = `SettingsScreenKt$$ExternalSyntheticLambda113`(1, state, onConfirm)
                        composer.updateRememberedValue(onClick)
                    }
                    // The button is enabled only while the text held in state is non-empty: ""
                    // disables it and "k" enables it. state.value must be a String, or the cast
                    // throws.
                    CardKt.TextButton(
                        onClick as Function0<Unit>, null, (state.value as String).length > 0, null, null,
                        null, `ComposableSingletons$SettingsScreenKt`.`lambda$125186934`, composer, 805306368, 506
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Unit is returned from every branch, including 6 and 7, which draw nothing.
        return Unit
    }
}
