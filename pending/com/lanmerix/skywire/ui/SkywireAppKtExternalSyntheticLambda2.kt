package com.lanmerix.skywire.ui

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavHostController
import com.lanmerix.skywire.api.MailStatus
import com.lanmerix.skywire.api.Overview
import com.lanmerix.skywire.core.InstalledApp
import com.lanmerix.skywire.ui.call.CallScreenKt
import com.lanmerix.skywire.ui.components.NetworkAddressUiKt
import com.lanmerix.skywire.ui.mail.MailScreenKt
import com.lanmerix.skywire.ui.mail.MailUiState
import com.lanmerix.skywire.ui.mail.MailViewModel
import com.lanmerix.skywire.ui.navigation.TabSubPageKt
import com.lanmerix.skywire.ui.navigation.TabSwipeKt
import com.lanmerix.skywire.ui.settings.ComposableSingletons_SettingsScreenKt
import com.lanmerix.skywire.ui.settings.SettingsScreenKt
import com.lanmerix.skywire.ui.settings.SettingsScreenKtExternalSyntheticLambda113
import com.lanmerix.skywire.ui.vpn.VpnAppsUiKt
import com.lanmerix.skywire.ui.wallet.WalletSendKt

// D8/R8 synthetic: interface Function2 invoke
class SkywireAppKtExternalSyntheticLambda2 : Function2<Any?, Any?, Any?> {
    /**
     * kind picks the branch in invoke. Each constructor fixes how first and second must be typed
     * for the kinds it is used with.
     */
    @JvmField val kind: Int
    @JvmField val second: Any?
    @JvmField val first: Any?
    @JvmField val flag: Boolean

    /**
     * Always kind 8. first is the one-argument callback and second is the state whose String value
     * enables the button.
     */
    constructor(function: Function1<*, *>, flag: Boolean, state: MutableState<*>) {
        this.kind = 8
        this.first = function
        this.flag = flag
        this.second = state
    }

    /**
     * changedFlags is accepted but never stored. Every branch computes its own changed mask
     * instead.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, changedFlags: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.second = second
    }

    /**
     * Always kind 4. The address goes into first and the overview into second, the reverse of the
     * parameter order, which is what branch 4 expects.
     */
    constructor(overview: Overview, address: String, flag: Boolean, changedFlags: Int) {
        this.kind = 4
        this.second = overview
        this.first = address
        this.flag = flag
    }

    constructor(flag: Boolean, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.first = first
        this.second = second
    }

    /**
     * function1 is only typed as Function. The kind chosen decides its cast in invoke: Function0
     * for 3, Function1 for 9, ComposableLambdaImpl for 11 and above.
     */
    constructor(flag: Boolean, function: Function0<*>, function1: Function<*>, changedFlags: Int, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.first = function
        this.second = function1
    }

    /**
     * p1 is always the composer and p2 the caller's changed bits. Only kinds 0, 5, 7 and 8 read
     * p2; the rest pass a fixed mask.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = Composer.Empty
        when (kind) {
            0 -> {
                val route = first as String
                val controller = second as NavHostController
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // If the low two bits of changed equal 2, the body is skipped. Bit 0 is passed
                // through as the forced flag.
                if (composer.shouldExecute(1 and changed, (changed and 3) != 2)) {
                    // The bar is hidden when flag is set and either the route is not one of
                    // TAB_ORDER or subPage is true. The empty group keeps the slot layout aligned
                    // when visibility flips.
                    if (flag && (!TabSwipeKt.TAB_ORDER.contains(route) || TabSubPageKt.subPage.value as Boolean)) {
                        composer.startReplaceGroup(136638772)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(136237074)
                        // Both callbacks are rebuilt only when the controller instance changes, so
                        // SkyNavBar sees stable lambdas across recompositions.
                        val changedInstance = composer.changedInstance(controller)
                        var onSelect = composer.rememberedValue()
                        if (changedInstance || onSelect === empty) {
                            onSelect = SkywireAppKtExternalSyntheticLambda5(controller, 0)
                            composer.updateRememberedValue(onSelect)
                        }
                        val onSelectRoute = onSelect as Function1<*, *>
                        val changedInstance1 = composer.changedInstance(controller)
                        var onHub = composer.rememberedValue()
                        if (changedInstance1 || onHub === empty) {
                            onHub = SkywireAppKtExternalSyntheticLambda6(controller, 0)
                            composer.updateRememberedValue(onHub)
                        }
                        SkywireAppKt.SkyNavBar(0, composer, route, onHub as Function0<*>, onSelectRoute)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val defaults = first as TabRowDefaults
                val modifier = second as Modifier
                val composer = p1 as GapComposer
                // The changed mask is fixed rather than derived from p2. The callee therefore
                // cannot skip on the caller's bits.
                defaults.TrailingIcon(flag, modifier, composer, Updater.updateChangedFlags(385))
            }
            2 -> {
                val defaults = first as SegmentedButtonDefaults
                val function = second as Function2<*, *, *>
                val composer = p1 as GapComposer
                defaults.Icon(flag, function, composer, Updater.updateChangedFlags(3073))
            }
            3 -> {
                val function = first as Function0<*>
                val function1 = second as Function0<*>
                val composer = p1 as GapComposer
                CallScreenKt.OutcomeControls(flag, function, function1, composer, Updater.updateChangedFlags(1))
            }
            4 -> {
                val overview = second as Overview
                val address = first as String
                val composer = p1 as GapComposer
                NetworkAddressUiKt.NetworkAddressCard(overview, address, flag, composer, Updater.updateChangedFlags(1))
            }
            5 -> {
                val model = first as MailViewModel
                // The value is read here, inside the lambda, so a mail state change recomposes
                // only this block.
                val state: State<*> = second as MutableState<*>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Distinct group keys for the shown and hidden cases stop slots from being
                    // reused between them.
                    if (flag) {
                        composer.startReplaceGroup(1562847568)
                        MailScreenKt.SelectionBar(state.value as MailUiState, model, composer,
                            MailUiState.`$stable` or 0x40)
                    } else {
                        composer.startReplaceGroup(1203663184)
                    }
                    // This one end closes whichever of the two groups was started above.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val status = first as MailStatus
                val model = second as MailViewModel
                val composer = p1 as GapComposer
                MailScreenKt.MailboxOffCard(status, flag, model, composer, Updater.updateChangedFlags(521))
            }
            7 -> {
                val label = first as String
                val detail = second as String
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Column holding the label and, when flagged, the detail line below it
                    val measurePolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top,
                        Alignment.Start, composer, 0)
                    // The key hash, composition locals and modifier are gathered before the node
                    // is started. They are then written onto it below.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // A node is created only while inserting. On recomposition the existing node
                    // is reused and only the setters below apply.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    // This reconcile runs before the modifier is set, matching the order
                    // ComposeUiNode expects.
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                    val local = TypographyKt.LocalTypography
                    val bodySmall: TextStyle = (composer.consume(local) as Typography).bodySmall
                    // The label uses SemiBold only when flag is set; otherwise the weight comes
                    // from bodySmall.
                    TextKt.Text_Nvy7gAk(label, null, 0L, 0L, null, if (flag) FontWeight.SemiBold else null, null, 0L,
                        null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131006)
                    // The detail line is shown only when flag is set. Each case has its own group
                    // key, as in branch 5.
                    if (flag) {
                        composer.startReplaceGroup(1256321611)
                        val labelSmall: TextStyle = (composer.consume(local) as Typography).labelSmall
                        TextKt.Text_Nvy7gAk(detail, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, labelSmall, composer, 0, 0,
                            131066)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1256532628)
                        composer.end(false)
                    }
                    // end(true) closes the node group opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val function = first as Function1<*, *>
                val state = second as MutableState<*>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // onClick is rebuilt only when function changes. The MutableState is captured
                    // when it is built, and its value is read at click time.
                    val changedFunction = composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (changedFunction || onClick === empty) {
                        onClick = SettingsScreenKtExternalSyntheticLambda113(0, state, function)
                        composer.updateRememberedValue(onClick)
                    }
                    // The button is enabled only for non-empty text with flag false. For example,
                    // "" is disabled, while "ab" is enabled unless flag is true.
                    CardKt.TextButton(onClick as Function0<*>, null, (state.value as String).length > 0 && !flag, null,
                        null, null, ComposableSingletons_SettingsScreenKt.textButtonContent, composer,
                        805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val function = first as Function0<*>
                val function1 = second as Function1<*, *>
                val composer = p1 as GapComposer
                SettingsScreenKt.SecretKeyDialog(flag, function, function1, composer, Updater.updateChangedFlags(49))
            }
            10 -> {
                val app = first as InstalledApp
                val function = second as Function0<*>
                val composer = p1 as GapComposer
                VpnAppsUiKt.AppRow(app, flag, function, composer, Updater.updateChangedFlags(1))
            }
            else -> {
                val function = first as Function0<*>
                val content = second as ComposableLambdaImpl
                val composer = p1 as GapComposer
                WalletSendKt.AdvancedOptions(flag, function, content, composer, Updater.updateChangedFlags(433))
            }
        }
        return Unit
    }
}
