package com.lanmerix.skywire.ui.mail

import androidx.compose.foundation.`ScrollState$$ExternalSyntheticLambda0`
import androidx.compose.foundation.gestures.DefaultScrollableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableKt
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.`TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.material3.`BadgeKt$$ExternalSyntheticLambda3`
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonScopeWrapper
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.ConstraintsKt
import androidx.compose.ui.unit.LayoutDirection
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.MailStatus
import com.lanmerix.skywire.api.Overview
import com.lanmerix.skywire.ui.call.`CallScreenKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.ui.components.`ComposableSingletons$TransportPreferenceUiKt`
import com.lanmerix.skywire.ui.components.NetworkAddressUiKt
import com.lanmerix.skywire.ui.components.ServerUiKt
import com.lanmerix.skywire.ui.components.TransportPreferenceUiKt
import com.lanmerix.skywire.ui.dex.`DexScreenKt$$ExternalSyntheticLambda5`
import com.lanmerix.skywire.ui.dex.`DexTabsKt$$ExternalSyntheticLambda29`
import com.lanmerix.skywire.ui.wallet.`WalletUiKt$$ExternalSyntheticLambda4`
import com.lanmerix.skywire.ui.wallet.WalletViewModel
import com.lanmerix.wallet.Derivation
import kotlin.text.CharsKt
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Three-argument block shared by several screens; [classId] picks the body: the mail-off card (0),
 * text field scrolling (1), a size-constrained layout (2), the network address card (3),
 * the transport card (4) and the wallet derivation buttons (any other id).
 */
class MailScreenLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Picks the branch in invoke. Any value other than 0 to 4 runs the derivation buttons.
     */
    val classId: Int
    val first: Any?
    val second: Any?
    val flag: Boolean

    /**
     * Always selects the layout branch. The flag decides whether the width is pinned.
     */
    constructor(
        flag: Boolean,
        widthState: ParcelableSnapshotMutableIntState,
        heightState: ParcelableSnapshotMutableIntState,
    ) {
        classId = 2
        this.flag = flag
        first = widthState
        second = heightState
    }

    /**
     * Holds the same fields as the constructor below. Only the argument order differs, so both
     * call shapes resolve.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, classId: Int) {
        this.classId = classId
        this.first = first
        this.flag = flag
        this.second = second
    }

    constructor(first: Any?, second: Any?, flag: Boolean, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.flag = flag
    }

    /**
     * In branch 2 the arguments are the measure scope, the measurable and the constraints. In the
     * other branches p2 is the composer and p3 the change mask.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val companion = Modifier.Companion
        val empty = Composer.Companion.Empty
        when (this.classId) {
        0 -> {
            // `first` and `second` must hold the types this branch expects, or the casts throw
            // ClassCastException.
            val status = this.first as MailStatus
            val model = this.second as MailViewModel
            val composer = p2 as GapComposer
            val changed = p3 as Int
            // The body runs unless bits 0x11 of the change mask read exactly 0x10. Otherwise
            // skipToGroupEnd leaves the existing content in place.
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val title = compose(composer) { stringResource(R.string.mail_off_title) }
                compose(composer) { Text(title, style = MaterialTheme.typography.titleMedium) }
                compose(composer) { Spacer(companion.height(6.dp)) }
                val enabled = status.enabled
                val reason = status.reason
                val body: String
                // A running service with a non-empty reason shows that reason. An enabled status
                // with an empty reason falls back to the generic off text.
                if (enabled && reason.length > 0) {
                    // Each branch opens its own group with a distinct key, so switching branches
                    // replaces the content instead of misreading the slots.
                    composer.startReplaceGroup(-943408442)
                    body = compose(composer) { stringResource(R.string.mail_not_running, reason) }
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-943315752)
                    body = compose(composer) { stringResource(R.string.mail_off_body) }
                    composer.end(false)
                }
                val bodyMedium = compose(composer) { MaterialTheme.typography.bodyMedium }
                compose(composer) { Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant, style = bodyMedium) }
                // The enable button appears only while mail is disabled.
                if (!status.enabled) {
                    composer.startReplaceGroup(-943081330)
                    compose(composer) { Spacer(companion.height(10.dp)) }
                    // The click callback is rebuilt only when the model instance changes.
                    // Otherwise the remembered one is reused.
                    val modelChanged = composer.changedInstance(model)
                    var onEnable = composer.rememberedValue()
                    if (modelChanged || onEnable === empty) {
                        onEnable = MailScreenLambda16(model, 0)
                        composer.updateRememberedValue(onEnable)
                    }
                    // The button stays disabled while the flag is set.
                    compose(composer) { Button(onEnable as Function0<Unit>, enabled = !this.flag,
                        content = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$1763377849`)) }
                    composer.end(false)
                } else {
                    // An empty group keeps the group structure balanced when no button is shown.
                    composer.startReplaceGroup(-942881442)
                    composer.end(false)
                }
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
        1 -> {
            val position = this.first as TextFieldScrollerPosition
            val orientationState = position.`orientation$delegate`
            val interactionSource = this.second as MutableInteractionSourceImpl
            val composer = p2 as GapComposer
            // Paired with the end call before the return. Every path through this branch must
            // close the group.
            composer.startReplaceGroup(-2137546592)
            val isRtl = composer.consume(CompositionLocalsKt.LocalLayoutDirection) === LayoutDirection.Rtl
            // False only for a horizontal field in a right-to-left layout, which flips the drag
            // direction there.
            val reverseScrolling = orientationState.value as Orientation == Orientation.Vertical || !isRtl
            val positionChanged = composer.changed(position)
            var onDelta = composer.rememberedValue()
            if (positionChanged || onDelta === empty) {
                onDelta = `ScrollState$$ExternalSyntheticLambda0`(25, position)
                composer.updateRememberedValue(onDelta)
            }
            // The scrollable state below is built once and never rebuilt, so it reads the delta
            // callback through this updated state to always reach the latest one.
            val currentOnDelta = Updater.rememberUpdatedState(onDelta as Function1<*, *>, composer)
            var rememberedScrollableState = composer.rememberedValue()
            // Checks only for an empty slot, so this state survives recomposition even when the
            // position changes.
            if (rememberedScrollableState === empty) {
                val consumeDelta = `DexTabsKt$$ExternalSyntheticLambda29`(currentOnDelta, 1)
                val created = DefaultScrollableState(consumeDelta)
                composer.updateRememberedValue(created)
                rememberedScrollableState = created
            }
            val scrollableState = rememberedScrollableState as ScrollableState
            // `or` rather than `||` so both `changed` calls run on every pass; short-circuiting
            // would skip a slot read and misalign the remembered values that follow.
            val stateChanged = composer.changed(scrollableState) or composer.changed(position)
            var scrollLogic = composer.rememberedValue()
            if (stateChanged || scrollLogic === empty) {
                scrollLogic = `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`(scrollableState,
                    position)
                composer.updateRememberedValue(scrollLogic)
            }
            // Scrolling is only enabled when the field actually has content beyond its bounds.
            val modifier = ScrollableKt.`scrollable$default`(
                scrollLogic as `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`,
                orientationState.value as Orientation,
                this.flag && position.`maximum$delegate`.floatValue != 0.0f,
                reverseScrolling,
                interactionSource
            )
            composer.end(false)
            return modifier
        }
        2 -> {
            val widthState = this.first as ParcelableSnapshotMutableIntState
            val heightState = this.second as ParcelableSnapshotMutableIntState
            val scope = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = p3 as Constraints
            // Stored sizes are clamped into the incoming bounds. For example, a max width of 300
            // and a stored width of 500 gives 300.
            val width = ConstraintsKt.constrainWidth_K40F9xA(widthState.intValue, constraints.value)
            val value = constraints.value
            val height = ConstraintsKt.constrainHeight_K40F9xA(heightState.intValue, value)
            // With the flag set the width is fixed to the constrained width, else it follows the incoming bounds.
            val minWidth = if (this.flag) width else Constraints.getMinWidth_impl(value)
            val maxWidth = if (!this.flag) Constraints.getMaxWidth_impl(value) else width
            // The width and height were clamped into the incoming constraints, so they never fall
            // outside them and the copied constraints stay valid. The height is capped at the
            // stored value. With mask 4 the minimum-height argument keeps its default, so the 0
            // passed is not applied.
            val placeable = measurable.measure_BRTryo0(
                Constraints.`copy_Zbe2FdA$default`(constraints.value, minWidth, maxWidth, 0, height, 4)
            )
            val placeAction = `BadgeKt$$ExternalSyntheticLambda3`(placeable, 10)
            // The layout takes exactly the measured size and reports no alignment lines.
            return scope.layout(placeable.width, placeable.height, emptyMap(), placeAction)
        }
        3 -> {
            val overview = this.first as Overview?
            val exitCountry = this.second as String?
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val title = CharsKt.stringResource(R.string.net_addr_title, composer)
                val typography = TypographyKt.LocalTypography
                val labelMedium = (composer.consume(typography) as Typography).labelMedium
                val colorScheme = ColorSchemeKt.LocalColorScheme
                TextKt.Text_Nvy7gAk(title, null, (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant, 0L,
                    null, null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 0, 0, 131066)
                val deviceLabel = `CallScreenKt$$ExternalSyntheticOutline0`.m(6.0f, R.string.net_addr_device,
                    composer, composer, companion)
                // Without a public address, the text falls back in this order: waiting when there
                // is no overview yet, a carrier NAT notice for symmetric NAT, otherwise unknown.
                var publicIp: String? = overview?.publicIpOrNull
                if (publicIp != null) {
                    composer.startReplaceGroup(-1476722664)
                    composer.end(false)
                } else {
                    val groupKey: Int
                    val messageId: Int
                    if (overview == null) {
                        groupKey = -1476721633
                        messageId = R.string.net_addr_waiting
                    } else if (overview.isSymmetricNat) {
                        groupKey = -1476719165
                        messageId = R.string.net_addr_carrier_nat
                    } else {
                        groupKey = -1476717185
                        messageId = R.string.net_addr_unknown
                    }
                    publicIp = `CallScreenKt$$ExternalSyntheticOutline0`.m(composer, groupKey, messageId, composer,
                        false)
                }
                // The third argument is true only when a real address was found, never for a
                // fallback message.
                ServerUiKt.InfoRow_uDo3WH8(deviceLabel, publicIp, overview?.publicIpOrNull != null, 0L, null,
                    composer, 0, 24)
                val exitLabel = CharsKt.stringResource(R.string.net_addr_exit, composer)
                val exitText: String
                // A cleared flag always shows "none". With the flag set, a non-empty country is
                // shown, and a null or empty one shows "unknown".
                if (!this.flag) {
                    exitText = `CallScreenKt$$ExternalSyntheticOutline0`.m(composer, 588567948,
                        R.string.net_addr_exit_none, composer, false)
                } else if (exitCountry != null && exitCountry.length != 0) {
                    // An empty group pairs with the groups opened in the other branches, since
                    // this branch composes nothing.
                    composer.startReplaceGroup(588573113)
                    composer.end(false)
                    exitText = NetworkAddressUiKt.countryText(exitCountry)
                } else {
                    exitText = `CallScreenKt$$ExternalSyntheticOutline0`.m(composer, 588570863,
                        R.string.net_addr_exit_unknown, composer, false)
                }
                ServerUiKt.InfoRow_uDo3WH8(exitLabel, exitText, false, 0L, null, composer, 0, 28)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalScope()
                val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                val constructor = ComposeUiNode.Companion.Constructor
                // Creates the column node on first insertion and reuses it afterwards. The setters
                // below apply to that node.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                val hint = CharsKt.stringResource(R.string.net_addr_hint, composer)
                val bodySmall = (composer.consume(typography) as Typography).bodySmall
                TextKt.Text_Nvy7gAk(hint, null, (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant, 0L,
                    null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
                // Closes the node group opened by startReusableNode.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
        4 -> {
            val preferred = this.first as String
            val onChange = this.second as Function0<Unit>
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val title = CharsKt.stringResource(R.string.transport_title, composer)
                val typography = TypographyKt.LocalTypography
                val labelMedium = (composer.consume(typography) as Typography).labelMedium
                val colorScheme = ColorSchemeKt.LocalColorScheme
                TextKt.Text_Nvy7gAk(title, null, (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant, 0L,
                    null, null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 0, 0, 131066)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 6.0f))
                val vertical = Alignment.Companion.CenterVertically
                val fillWidth = SizeKt.FillWholeMaxWidth
                val measurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalScope()
                val modifier = AbsoluteAlignment.materializeModifier(composer, fillWidth)
                val constructor = ComposeUiNode.Companion.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                val transportName = TransportPreferenceUiKt.transportName(preferred, composer)
                val titleMedium = (composer.consume(typography) as Typography).titleMedium
                // Weight 1 with fill lets the name take all leftover row width, leaving the button
                // at its own size.
                TextKt.Text_Nvy7gAk(transportName, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, null, 0L,
                    null, 0L, 0, false, 0, 0, titleMedium, composer, 0, 0, 131068)
                // The button is enabled only while the flag is set.
                CardKt.FilledTonalButton(onChange, null, this.flag, null, null, null, null,
                    `ComposableSingletons$TransportPreferenceUiKt`.`lambda$1736266406`, composer, 805306368, 506)
                `CallScreenKt$$ExternalSyntheticOutline0`.m(composer, true, companion, 4.0f, composer)
                val hint = CharsKt.stringResource(R.string.transport_hint, composer)
                val bodySmall = (composer.consume(typography) as Typography).bodySmall
                TextKt.Text_Nvy7gAk(hint, null, (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant, 0L,
                    null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
        else -> {
            val derivation = this.first as Derivation
            val vm = this.second as WalletViewModel
            val scope = p1 as SingleChoiceSegmentedButtonScopeWrapper
            val composer = p2 as GapComposer
            var changed = p3 as Int
            // When the caller left the scope's change bits (mask 6) unset, they are filled in
            // here: 4 if the scope changed, 2 if it did not.
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(scope)) 4 else 2
            }
            // Same skip rule, widened to mask 0x13 now that the scope's bits are part of it.
            if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                // Always two options in this fixed order. The one equal to the current derivation
                // is marked selected.
                listOf(Derivation.STANDARD, Derivation.BIP44).forEachIndexed { index, option ->
                    val selected = derivation == option
                    // Non-short-circuit `or` again, so both the view model and the option's
                    // ordinal are compared on every iteration and the slot reads stay in step.
                    val needsUpdate = composer.changedInstance(vm) or composer.changed(option.ordinal)
                    var onSelect = composer.rememberedValue()
                    if (needsUpdate || onSelect === empty) {
                        onSelect = `WalletUiKt$$ExternalSyntheticLambda4`(6, vm, option)
                        composer.updateRememberedValue(onSelect)
                    }
                    // The shape index and the count of 2 must match the two-item list above.
                    // `changed and 0xe` forwards the scope's change bits.
                    CardKt.SegmentedButton(scope, selected, onSelect as Function0<Unit>,
                        SegmentedButtonDefaults.itemShape(index, 2, composer), null, false, null, null, null,
                        null,
                        Expect_jvmKt.rememberComposableLambda(-1761665644,
                            `DexScreenKt$$ExternalSyntheticLambda5`(this.flag, option, 6), composer), composer,
                        changed and 0xe)
                }
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
        }
    }
}
