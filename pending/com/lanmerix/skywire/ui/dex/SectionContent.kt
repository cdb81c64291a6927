/*
 * Draws one of two Compose sections through a GapComposer, choosing between them by the variant
 * the constructor sets. Variant 0 emits a row with the products title, a weighted spacer and one
 * button; the button's kind and click action depend on a Boolean MutableState. Variant 1 emits the
 * routing title and one selectable row per VpnAppMode entry. Unless the mode is ALL, it then adds
 * a count of the chosen apps and an edit button. Each node opened with startReusableNode is set up
 * by Updater calls in a fixed order and closed with end(true), while replace groups close with
 * end(false).
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda1`
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.core.os.`BundleKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.VpnAppMode
import com.lanmerix.skywire.core.VpnAppRouting
import com.lanmerix.skywire.dex.DexLocal
import com.lanmerix.skywire.ui.call.CallScreenOutlines
import com.lanmerix.skywire.ui.vpn.`ComposableSingletons$VpnAppsUiKt`
import com.lanmerix.skywire.ui.vpn.VpnAppModeSelectAction
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Composable content shared by two sections: variant 0 draws the "available products" header row
 * with its show/hide button, variant 1 draws the VPN per-app routing mode picker.
 */
class SectionContent : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke: the products constructor sets 0 and the routing constructor
     * sets 1. Any value other than 0 takes the routing branch.
     */
    val variant: Int
    /**
     * Holds the MutableState for variant 0 or the VpnAppRouting for variant 1. invoke casts it
     * back by variant, so it must match the constructor that set it.
     */
    val stateOrRouting: Any
    /**
     * Holds the DexLocal for variant 0, or the edit callback handed to the routing section's
     * button for variant 1.
     */
    val localOrOnEdit: Any
    /**
     * Holds the DexViewModel for variant 0, or the mode-change callback given to every mode row's
     * select action for variant 1.
     */
    val modelOrOnModeChange: Any
    /**
     * Gates the filled products button in variant 0, and every mode row, radio button and the edit
     * button in variant 1.
     */
    val enabled: Boolean

    /**
     * Builds the products header. The state's value must be a Boolean, because invoke casts it to
     * choose which button to show.
     */
    constructor(state: MutableState<*>, local: DexLocal, model: DexViewModel, enabled: Boolean) {
        variant = 0
        stateOrRouting = state
        localOrOnEdit = local
        modelOrOnModeChange = model
        this.enabled = enabled
    }

    /**
     * Builds the routing mode picker. routing.mode decides which radio is selected and whether the
     * app count and edit button appear.
     */
    constructor(routing: VpnAppRouting, onEdit: Function0<*>, enabled: Boolean, onModeChange: Function1<*, *>) {
        variant = 1
        stateOrRouting = routing
        localOrOnEdit = onEdit
        this.enabled = enabled
        modelOrOnModeChange = onModeChange
    }

    /**
     * Reads the composer and the changed bitmask from the second and third arguments and ignores
     * the scope. Returns Unit, or null when a mode ordinal falls outside 0 to 2.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // rememberedValue returns this sentinel for a slot that was never written, so each
        // remember block below also builds its action on the first composition.
        val empty = `Composer$Companion`.Empty
        // Bare modifier that the spacers and the products row start from.
        val companion = `Modifier$Companion`.`$$INSTANCE`
        when (variant) {
            0 -> {
                val state = stateOrRouting as MutableState<*>
                val local = localOrOnEdit as DexLocal
                val model = modelOrOnModeChange as DexViewModel
                val composer = composerArg as GapComposer
                val changedFlags = changedArg as Int
                // The low bit and whether bits 0x11 differ from 16 decide whether the body runs.
                // For changedFlags 16 the call gets 0 and false; for 17 it gets 1 and true. When
                // it returns false, skipToGroupEnd skips the whole group and keeps what was
                // emitted before.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val vertical = `Alignment$Companion`.CenterVertically
                    // Row policy with start arrangement and vertical centering; the title, spacer
                    // and button emitted below become this row's children.
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    // A new node is created only while inserting. On recomposition the existing
                    // node is reused, and the Updater calls below apply only the values that
                    // differ.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Sets up the node in this order: measure policy, composition locals, key
                    // hash, the deactivation check, then the materialized modifier.
                    Updater.set_impl(composer, rowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, modifier, `ComposeUiNode$Companion`.SetModifier)
                    DexTabsKt.SectionTitle(CharsKt.stringResource(R.string.dex_available_products, composer),
                            composer, 0)
                    // Weight 1 with fill takes all the width the title leaves, which pushes the
                    // button to the row's end.
                    OffsetKt.Spacer(composer, LayoutWeightElement(1.0f, true))
                    // If the state holds true, an outlined button appears whose action is built
                    // from the state alone. Otherwise a filled button runs ProductsButtonAction
                    // with the local, model and state.
                    if (state.value as Boolean) {
                        composer.startReplaceGroup(-362088972)
                        // Rebuilds the action only when the state object changes or on first
                        // composition, so the remembered lambda always captures the current state.
                        val changed = composer.changed(state)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === empty) {
                            remembered = `TooltipKt$$ExternalSyntheticLambda1`(state, 21)
                            composer.updateRememberedValue(remembered)
                        }
                        CardKt.OutlinedButton(remembered as Function0<*>, null, false, null, null, null, null,
                                `ComposableSingletons$DexTabsKt`.`_lambda$_492231717`, composer, 805306368, 510)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-361946031)
                        // The three checks are joined with or rather than ||, so every changed
                        // call runs on every pass and the composer's slot reads stay in step.
                        val changed = composer.changedInstance(local) or composer.changed(state) or
                                composer.changedInstance(model)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === empty) {
                            // The last argument 0 is passed as given to ProductsButtonAction.
                            remembered = ProductsButtonAction(local, model, state, 0)
                            composer.updateRememberedValue(remembered)
                        }
                        // Enabled follows the constructor's flag, so a disabled section keeps this
                        // button visible but not clickable.
                        CardKt.Button(remembered as Function0<*>, null, enabled, null, null, null, null, null,
                                `ComposableSingletons$DexTabsKt`.`lambda$934574114`, composer, 805306368, 506)
                        composer.end(false)
                    }
                    // Closes the row node opened above; it must come after all three children.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val routing = stateOrRouting as VpnAppRouting
                // Captured once so that the radio selection, the count branch and the app-set
                // choice all read the same mode.
                val mode = routing.mode
                val onEdit = localOrOnEdit as Function0<*>
                val onModeChange = modelOrOnModeChange as Function1<*, *>
                val composer = composerArg as GapComposer
                val changedFlags = changedArg as Int
                // Uses the same skip check as variant 0.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // Section title in the theme's titleMedium style, followed by a 4 dp gap.
                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(R.string.vpn_apps_title, composer), null, 0L, 0L,
                            null, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer, 0,
                            0, 131070)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 4.0f))
                    // One replace group wraps the whole loop, so the per-row remember slots are
                    // read in VpnAppMode.entries order on every pass.
                    composer.startReplaceGroup(-460026979)
                    val enabled = this.enabled
                    // One clickable row with a radio button, label and hint per routing mode
                    for (option in VpnAppMode.entries) {
                        // Rebuilds the select action when enabled, the option, the routing or the
                        // callback changes. The same action serves both the row click and the
                        // radio button.
                        val changed = composer.changed(enabled) or composer.changed(option.ordinal) or
                                composer.changedInstance(routing) or composer.changed(onModeChange)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === empty) {
                            remembered = VpnAppModeSelectAction(enabled, option, routing, onModeChange)
                            composer.updateRememberedValue(remembered)
                        }
                        val onSelect = remembered as Function0<*>
                        val vertical = `Alignment$Companion`.CenterVertically
                        // Makes the row full width, clickable only when enabled, with 4 dp
                        // vertical padding.
                        val rowModifier = OffsetKt.`padding_VpY3zN4$default`(
                                ImageKt.`clickable_oSLSa3U$default`(SizeKt.FillWholeMaxWidth, enabled, null, onSelect, 14),
                                0.0f, 4.0f, 1)
                        val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        val constructor = `ComposeUiNode$Companion`.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                        Updater.set_impl(composer, locals, setLocals)
                        val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                        Updater.set_impl(composer, keyHash, setKeyHash)
                        val applyOnDeactivated = `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion
                        Updater.reconcile_impl(composer, applyOnDeactivated)
                        val setModifier = `ComposeUiNode$Companion`.SetModifier
                        Updater.set_impl(composer, rowMaterialized, setModifier)
                        // The radio is checked only for the option equal to routing.mode, so
                        // exactly one row shows as selected.
                        CardKt.RadioButton(option == mode, onSelect, null, enabled, null, composer, 0, 52)
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
                        // The text column takes the width left after the radio and the 8 dp gap.
                        val weight = LayoutWeightElement(1.0f, true)
                        val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top,
                                `Alignment$Companion`.Start, composer, 0)
                        val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                        val columnLocals = composer.currentCompositionLocalScope()
                        val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, weight)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, columnLocals, setLocals)
                        // Receives the same key-hash and deactivation-check arguments that the row
                        // node gets through separate Updater calls.
                        `BundleKt$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, setKeyHash, composer,
                                applyOnDeactivated)
                        Updater.set_impl(composer, columnMaterialized, setModifier)
                        // Label and hint are chosen by ordinal: 0, 1 and 2 map to the all, only
                        // and except strings. Any other ordinal makes invoke return null after the
                        // shown call.
                        val labelRes = when (option.ordinal) {
                            0 -> R.string.vpn_apps_mode_all
                            1 -> R.string.vpn_apps_mode_only
                            2 -> R.string.vpn_apps_mode_except
                            else -> {
                                `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.m()
                                return null
                            }
                        }
                        val label = CharsKt.stringResource(labelRes, composer)
                        val typography = TypographyKt.LocalTypography
                        // The label uses bodyLarge, and the hint below uses bodySmall in
                        // onSurfaceVariant, so the hint reads as secondary.
                        TextKt.Text_Nvy7gAk(label, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                                (composer.consume(typography) as Typography).bodyLarge, composer, 0, 0, 131070)
                        val hintRes = when (option.ordinal) {
                            0 -> R.string.vpn_apps_mode_all_hint
                            1 -> R.string.vpn_apps_mode_only_hint
                            2 -> R.string.vpn_apps_mode_except_hint
                            else -> {
                                `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.m()
                                return null
                            }
                        }
                        val hint = CharsKt.stringResource(hintRes, composer)
                        val bodySmall = (composer.consume(typography) as Typography).bodySmall
                        TextKt.Text_Nvy7gAk(hint, null,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                                0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0,
                                131066)
                        // Closes the column node and then the row node, in reverse order of
                        // opening.
                        composer.end(true)
                        composer.end(true)
                    }
                    composer.end(false)
                    // For any mode but ALL, the count line and edit button follow; for ALL, only
                    // an empty replace group is emitted below.
                    if (mode != VpnAppMode.ALL) {
                        CallScreenOutlines.spacerGroup(8.0f, -1374941994, composer, composer, companion)
                        // Chooses the app set the text counts: ordinal 1 reads routing.only,
                        // ordinal 2 reads routing.except, and ordinal 0 yields an empty set.
                        val selectedApps: Set<*> = when (mode.ordinal) {
                            0 -> emptySet<Any>()
                            1 -> routing.only
                            2 -> routing.except
                            else -> {
                                `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.m()
                                return null
                            }
                        }
                        val size = selectedApps.size
                        val countText: String
                        // An empty ONLY list shows the none string instead of a count. An empty
                        // except list still goes through the plural: size 0 formats vpn_apps_count
                        // with 0, and size 3 formats it with 3.
                        if (size == 0 && mode == VpnAppMode.ONLY) {
                            countText = CallScreenOutlines.groupedStringResource(composer, -1374788296,
                                    R.string.vpn_apps_none, composer, false)
                        } else {
                            composer.startReplaceGroup(-1374704224)
                            countText = CharsKt.pluralStringResource(R.plurals.vpn_apps_count, size,
                                    arrayOf<Any>(size), composer)
                            composer.end(false)
                        }
                        val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        // Unusable routing is shown in the error color
                        val countColor = if (!routing.usable) {
                            // Each color read sits in its own replace group, so the two branches
                            // occupy separate groups.
                            composer.startReplaceGroup(-459979871)
                            val color = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error
                            composer.end(false)
                            color
                        } else {
                            composer.startReplaceGroup(-459978164)
                            val color = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                            composer.end(false)
                            color
                        }
                        TextKt.Text_Nvy7gAk(countText, null, countColor, 0L, null, null, null, 0L, null, 0L, 0, false,
                                0, 0, bodySmall, composer, 0, 0, 131066)
                        // Leaves an 8 dp gap between the count text and the edit button.
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                        // Calls onEdit directly, with no remembered wrapper, and is disabled
                        // together with the mode rows.
                        CardKt.FilledTonalButton(onEdit, null, enabled, null, null, null, null,
                                `ComposableSingletons$VpnAppsUiKt`.`lambda$1666627177`, composer, 805306368, 506)
                        // Closes one replace group, as the ALL path below does with its empty
                        // group, so both outcomes leave the same group structure.
                        composer.end(false)
                        return Unit
                    }
                    // This empty group keeps the ALL path's group structure parallel to the branch
                    // above.
                    composer.startReplaceGroup(-1374188570)
                    composer.end(false)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }
        }
    }
}
