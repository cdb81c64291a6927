/*
 * Holds one callable class whose id, set at construction, picks one of six bodies: five draw or
 * lay out parts of the mail, network, transport, text-field and wallet screens, and one builds a
 * scroll modifier. Each body casts the two stored values and the three call arguments to the types
 * that body expects. The composable bodies cache callbacks in composer slots and replace them when
 * a captured object changes. Each branch that can differ between passes runs inside its own
 * replace group with its own key. Two bodies also build a layout node by hand before adding their
 * children.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.lanmerix.skywire.ui.mail

import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Typography
import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.materialize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.LayoutDirection
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.MailStatus
import com.lanmerix.skywire.api.Overview
import com.lanmerix.skywire.ui.components.`ComposableSingletons$TransportPreferenceUiKt`
import com.lanmerix.skywire.ui.components.countryText
import com.lanmerix.skywire.ui.components.InfoRow
import com.lanmerix.skywire.ui.components.transportName
import com.lanmerix.skywire.ui.dex.DexScreenKtExternalSyntheticLambda5
import com.lanmerix.skywire.ui.dex.DexTabsLambda29
import kotlinx.coroutines.flow.update
import com.lanmerix.skywire.ui.wallet.WalletViewModel
import com.lanmerix.wallet.Derivation
import com.lanmerix.skywire.ui.composable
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
     * Selects the body that invoke runs: 2 comes from the width/height constructor, and any value
     * outside 0 to 4 runs the derivation buttons.
     */
    val classId: Int
    /**
     * First captured value, cast by invoke to the type its body needs: mail status, scroller
     * position, width state, overview, preferred transport or selected derivation.
     */
    val first: Any?
    val second: Any?
    val flag: Boolean

    /**
     * Fixes classId to 2, so this instance always runs the size-constrained layout body with the
     * two int states as width and height.
     */
    constructor(
        flag: Boolean,
        widthState: MutableIntState,
        heightState: MutableIntState,
    ) {
        classId = 2
        this.flag = flag
        first = widthState
        second = heightState
    }

    /**
     * Stores the values as given; only the parameter order differs from the next constructor, so
     * call sites can pick either.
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
     * For the composable bodies p2 is the composer and p3 the change bit mask; for body 2 the
     * three arguments are instead measure scope, measurable and constraints. Body 1 returns a
     * Modifier, body 2 a measure result, the rest Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val companion = Modifier.Companion
        // Sentinel that rememberedValue returns for an unfilled slot; comparing against it detects
        // the first composition, so a callback is built once and then reused.
        val empty = Composer.Companion.Empty
        when (this.classId) {
        0 -> {
            val status = this.first as MailStatus
            val model = this.second as MailViewModel
            val composer = p2 as GapComposer
            val changed = p3 as Int
            // The composable bodies share this pattern: the low bits of the change mask go to
            // shouldExecute, and on false the group is skipped whole, so nothing below runs on
            // that pass.
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val title = compose(composer) { stringResource(R.string.mail_off_title) }
                compose(composer) { Text(title, style = MaterialTheme.typography.titleMedium) }
                compose(composer) { Spacer(companion.height(6.dp)) }
                val enabled = status.enabled
                val reason = status.reason
                val body: String
                // The specific "not running" text is shown only when mail is enabled and a reason
                // exists; an enabled status with an empty reason falls back to the generic off
                // text, as does any disabled status.
                if (enabled && reason.length > 0) {
                    // Each branch opens a replace group with its own key, so the composer can tell
                    // the two texts apart when the status flips between passes.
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
                // The spacer and enable button appear only while mail is disabled; the empty group
                // in the else branch keeps the group structure matched for the composer.
                if (!status.enabled) {
                    composer.startReplaceGroup(-943081330)
                    compose(composer) { Spacer(companion.height(10.dp)) }
                    val modelChanged = composer.changedInstance(model)
                    var onEnable = composer.rememberedValue()
                    // The click handler is rebuilt only when a different view model instance
                    // arrives, so recomposition alone does not allocate a new callback.
                    if (modelChanged || onEnable === empty) {
                        onEnable = MailScreenLambda16(model, 0)
                        composer.updateRememberedValue(onEnable)
                    }
                    // The button stays disabled while the flag is set.
                    compose(composer) { Button(onEnable as Function0<Unit>, enabled = !this.flag,
                        content = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$1763377849`)) }
                    composer.end(false)
                } else {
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
            val interactionSource = this.second as MutableInteractionSource?
            val composer = p2 as GapComposer
            composer.startReplaceGroup(-2137546592)
            val isRtl = composer.consume(LocalLayoutDirection) === LayoutDirection.Rtl
            // Reversal is on for vertical fields and for horizontal fields in left-to-right
            // layouts; only a horizontal field under right-to-left gets false.
            val reverseScrolling = position.orientation == Orientation.Vertical || !isRtl
            val positionChanged = composer.changed(position)
            var onDelta = composer.rememberedValue()
            if (positionChanged || onDelta === empty) {
                // Clamps the offset to 0..maximum and returns only the part of the delta used.
                // With offset 30 and maximum 100, a delta of 90 consumes 70 and stops at 100; a
                // delta of -50 consumes -30 and stops at 0.
                onDelta = { delta: Float ->
                    val newOffset = position.offset + delta
                    val consumed = if (newOffset > position.maximum) position.maximum - position.offset else if (newOffset < 0f) -position.offset else delta
                    position.offset += consumed
                    consumed
                }
                composer.updateRememberedValue(onDelta)
            }
            // Wrapping the handler in updated state lets the scrollable state built below, which
            // is created only once, always call the latest handler.
            val currentOnDelta = compose(composer) { rememberUpdatedState(onDelta as Function1<*, *>) }
            var rememberedScrollableState = composer.rememberedValue()
            // Unlike the handler, this state is never rebuilt after its first creation; changes
            // reach it only through currentOnDelta.
            if (rememberedScrollableState === empty) {
                val consumeDelta = DexTabsLambda29(currentOnDelta as MutableState<Any?>, 1)
                val created = ScrollableState(consumeDelta as (Float) -> Float)
                composer.updateRememberedValue(created)
                rememberedScrollableState = created
            }
            val scrollableState = rememberedScrollableState as ScrollableState
            val stateChanged = composer.changed(scrollableState) or composer.changed(position)
            var scrollLogic = composer.rememberedValue()
            if (stateChanged || scrollLogic === empty) {
                // Delegates scrolling to the stored state but reports the two directions from the
                // position, so forward is possible only below maximum and backward only above 0.
                scrollLogic = object : ScrollableState by scrollableState {
                    override val canScrollForward by derivedStateOf { position.offset < position.maximum }
                    override val canScrollBackward by derivedStateOf { position.offset > 0f }
                }
                // Rebuilt when either the scrollable state or the position object changes, keeping
                // the two derived directions tied to the current position.
                composer.updateRememberedValue(scrollLogic)
            }
            // Scrolling is only enabled when the field actually has content beyond its bounds.
            val modifier = companion.scrollable(
                scrollLogic as ScrollableState,
                position.orientation,
                this.flag && position.maximum != 0.0f,
                reverseScrolling,
                interactionSource = interactionSource
            )
            composer.end(false)
            return modifier
        }
        2 -> {
            val widthState = this.first as MutableIntState
            val heightState = this.second as MutableIntState
            val scope = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = p3 as Constraints
            // Both stored sizes are clamped into the incoming bounds. With a max width of 300 and
            // a stored width of 500, width becomes 300.
            val width = constraints.constrainWidth(widthState.intValue)
            val value = constraints.value
            val height = constraints.constrainHeight(heightState.intValue)
            // With the flag set the width is fixed to the constrained width, else it follows the incoming bounds.
            val minWidth = if (this.flag) width else constraints.minWidth
            val maxWidth = if (!this.flag) constraints.maxWidth else width
            // Only the width bounds and the max height are replaced; the incoming min height is
            // kept, so a stored height below that min is raised to it by constrainHeight.
            val placeable = measurable.measure(
                constraints.copy(minWidth, maxWidth, maxHeight = height)
            )
            val placeAction: androidx.compose.ui.layout.Placeable.PlacementScope.() -> Unit = { placeable.place(0, 0) }
            // Reports the child's own measured size and places it at the top-left corner without
            // any offset.
            return scope.layout(placeable.width, placeable.height, emptyMap(), placeAction)
        }
        3 -> {
            val overview = this.first as Overview?
            val exitCountry = this.second as String?
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val title = compose(composer) { stringResource(R.string.net_addr_title) }
                val typography = LocalTypography
                val labelMedium = (composer.consume(typography) as Typography).labelMedium
                val colorScheme = LocalColorScheme
                compose(composer) { Text(title, color = (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant, style = labelMedium) }
                compose(composer) { Spacer(companion.height(6.dp)) }
                val deviceLabel = compose(composer) { stringResource(R.string.net_addr_device) }
                // A known public address is shown as it is; otherwise one of three messages takes
                // its place: waiting when no overview exists yet, carrier NAT when the overview
                // reports a symmetric NAT, and unknown in any other case.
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
                    composer.startReplaceGroup(groupKey)
                    publicIp = compose(composer) { stringResource(messageId) }
                    composer.end(false)
                }
                // The third argument is true only when a real address is shown, so the row can
                // tell a fallback message from a value; the non-null assertion holds because both
                // branches above set publicIp.
                compose(composer) { InfoRow(deviceLabel, publicIp!!, overview?.publicIpOrNull != null) }
                val exitLabel = compose(composer) { stringResource(R.string.net_addr_exit) }
                val exitText: String
                // With the flag off the exit is always "none", whatever the country; with it on, a
                // non-empty country code is shown through countryText, and a null or empty code
                // shows the unknown text.
                if (!this.flag) {
                    composer.startReplaceGroup(588567948)
                    exitText = compose(composer) { stringResource(R.string.net_addr_exit_none) }
                    composer.end(false)
                } else if (exitCountry != null && exitCountry.length != 0) {
                    composer.startReplaceGroup(588573113)
                    composer.end(false)
                    // The group here is closed before countryText is called, so countryText runs
                    // outside it, unlike the stringResource calls in the sibling branches.
                    exitText = countryText(exitCountry)
                } else {
                    composer.startReplaceGroup(588570863)
                    exitText = compose(composer) { stringResource(R.string.net_addr_exit_unknown) }
                    composer.end(false)
                }
                compose(composer) { InfoRow(exitLabel, exitText) }
                compose(composer) { Spacer(companion.height(8.dp)) }
                // From here a column node is built by hand: the measure policy, composition
                // locals, key hash and modifier are written onto the node, the hint text becomes
                // its child, and end(true) closes the node.
                val measurePolicy = compose(composer) { columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalMap
                val modifier = composer.materialize(companion)
                val constructor = ComposeUiNode.Companion.Constructor
                composer.startReusableNode()
                // During first insertion a new node is created; on later passes the existing node
                // is reused, so the Updater sets below only write values that changed.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).set(keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.Companion.SetModifier)
                val hint = compose(composer) { stringResource(R.string.net_addr_hint) }
                val bodySmall = (composer.consume(typography) as Typography).bodySmall
                compose(composer) { Text(hint, color = (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant, style = bodySmall) }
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
                val title = compose(composer) { stringResource(R.string.transport_title) }
                val typography = LocalTypography
                val labelMedium = (composer.consume(typography) as Typography).labelMedium
                val colorScheme = LocalColorScheme
                compose(composer) { Text(title, color = (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant, style = labelMedium) }
                compose(composer) { Spacer(companion.height(6.dp)) }
                val vertical = Alignment.Companion.CenterVertically
                // The row fills the available width, so the weighted name text can take whatever
                // space the button leaves over.
                val fillWidth = companion.fillMaxWidth()
                val measurePolicy = compose(composer) { rowMeasurePolicy(Arrangement.Start, vertical) }
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalMap
                val modifier = composer.materialize(fillWidth)
                val constructor = ComposeUiNode.Companion.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).set(keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.Companion.SetModifier)
                val transportName = compose(composer) { transportName(preferred) }
                val titleMedium = (composer.consume(typography) as Typography).titleMedium
                // Weight 1 with fill set makes the name expand to all remaining width, pushing the
                // button to the row's end edge.
                compose(composer) { Text(transportName, LayoutWeightElement(1.0f, true), style = titleMedium) }
                // The change button is clickable only while the flag is set; onChange is passed
                // through as it is, without being remembered.
                compose(composer) { FilledTonalButton(onChange, enabled = this.flag,
                    content = composable(`ComposableSingletons$TransportPreferenceUiKt`.`lambda$1736266406`)) }
                // Closes the row node here, so the spacer and hint that follow sit below the row
                // rather than inside it.
                composer.end(true)
                compose(composer) { Spacer(companion.height(4.dp)) }
                val hint = compose(composer) { stringResource(R.string.transport_hint) }
                val bodySmall = (composer.consume(typography) as Typography).bodySmall
                compose(composer) { Text(hint, color = (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant, style = bodySmall) }
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
        else -> {
            val derivation = this.first as Derivation
            val vm = this.second as WalletViewModel
            val scope = p1 as SingleChoiceSegmentedButtonRowScope
            val composer = p2 as GapComposer
            var changed = p3 as Int
            // When the caller has not recorded the scope's state in the two low argument bits,
            // they are filled in here: 4 if the scope changed, 2 if not. With an incoming 0 and an
            // unchanged scope, changed becomes 2, and 2 and 0x13 gives 2, not 18, so the body
            // runs.
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(scope)) 4 else 2
            }
            if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                // Exactly two options, in this order; the index feeds itemShape with a count of 2,
                // so the first button gets the leading shape and the second the trailing one.
                listOf(Derivation.STANDARD, Derivation.BIP44).forEachIndexed { index, option ->
                    val selected = derivation == option
                    val needsUpdate = composer.changedInstance(vm) or composer.changed(option.ordinal)
                    // Each loop pass reads and writes its own slot in sequence, so every option
                    // keeps its own remembered handler; the handler is rebuilt when the view model
                    // instance or the option's ordinal changes.
                    var onSelect = composer.rememberedValue()
                    if (needsUpdate || onSelect === empty) {
                        // Selecting an option copies the draft with the new derivation inside the
                        // state flow's atomic update, leaving all other draft fields as they were.
                        onSelect = { vm.mutable.update { it.copy(draft = it.draft.copy(derivation = option)) } }
                        composer.updateRememberedValue(onSelect)
                    }
                    compose(composer) { scope.SegmentedButton(selected, onSelect as Function0<Unit>,
                        SegmentedButtonDefaults.itemShape(index, 2),
                        label = composable(rememberComposableLambda(-1761665644, true,
                            DexScreenKtExternalSyntheticLambda5(this.flag, option, 6)))) }
                }
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
        }
    }
}
