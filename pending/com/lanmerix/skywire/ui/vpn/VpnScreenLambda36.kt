/*
 * Runs one of six unrelated bodies, chosen by classId: filling the VPN screen's lazy list,
 * registering an activity result launcher inside a disposable effect, reading a mouse wheel delta,
 * drawing a text cursor, filling a text input request, or re-adding popped navigation entries.
 * Each instance stores up to five values in value0 to value4 at construction, and invoke casts
 * them back to the types its branch needs. The slot each constructor writes must therefore match
 * the slot its branch reads. The two secondary constructors reorder their arguments into those
 * slots. Branches 1 and 2 return their own result; all the others return Unit.
 */
package com.lanmerix.skywire.ui.vpn

import android.graphics.Paint
import android.os.Bundle

import androidx.activity.`ComponentActivity$activityResultRegistry$1`
import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.camera.core.Logger
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic.MouseWheelScrollDelta
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.datastore.core.`SimpleActor$$ExternalSyntheticLambda0`
import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl

import com.lanmerix.skywire.ui.components.favoriteRows
import com.lanmerix.skywire.ui.logs.`LogParser$$ExternalSyntheticLambda0`

import kotlin.jvm.internal.Ref
import kotlin.math.MathKt
import kotlin.math.floor
import kotlin.math.round

/**
 * Several merged lambdas in one class; [classId] selects which body [invoke] runs.
 */
class VpnScreenLambda36(o: Any?, o1: Any?, o2: Any?, o3: Any?, o4: Any?, i: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        // Any classId other than 0 to 4 falls through to the navigation branch at the end, so the
        // value is never checked against a range.
        when (classId) {
            0 -> {
                val vm = value0 as VpnViewModel
                val onOpenDiscovery = value1 as Function1<*, *>
                val state = value2 as State<*>
                val cachedLogLines = value3 as MutableState<*>
                val uiState = value4 as MutableState<*>
                // Items are appended in call order, so the order of these calls is the order of
                // the cards on screen. The conditional items below follow whatever state.value
                // holds while this builder runs.
                val content = p0 as LazyListIntervalContent
                content.item(null, null, ComposableLambdaImpl(VpnScreenLambda37(vm, onOpenDiscovery, state), true, -1813612185))
                // The tunnel card is added only while the tunnel is established or the service is
                // running; either flag alone is enough.
                if ((state.value as VpnUiState).tunnel.established || (state.value as VpnUiState).running) {
                    content.item(null, null, ComposableLambdaImpl(`VpnScreenKt$$ExternalSyntheticLambda42`(state, 0), true, -1617492414))
                }
                content.item(null, null, ComposableLambdaImpl(`VpnScreenKt$$ExternalSyntheticLambda42`(state, 1), true, 1148801566))
                content.item(null, null, ComposableLambdaImpl(`VpnScreenKt$$ExternalSyntheticLambda44`(vm, state, 0), true, 580829343))
                content.item(null, null, ComposableLambdaImpl(`VpnScreenKt$$ExternalSyntheticLambda44`(vm, state, 1), true, 12857120))
                content.item(null, null, ComposableLambdaImpl(VpnScreenLambda37(vm, state, cachedLogLines), true, -555115103))
                content.item(null, null, ComposableLambdaImpl(`VpnScreenKt$$ExternalSyntheticLambda44`(vm, state, 2), true, -1123087326))
                content.item(null, null, ComposableLambdaImpl(`VpnScreenKt$$ExternalSyntheticLambda1`(1, state, uiState), true, -1691059549))
                content.item(null, null, ComposableLambdaImpl(`VpnScreenKt$$ExternalSyntheticLambda44`(vm, state, 3), true, 2035935524))
                // Everything below, including the favourites, the server rows and the last card,
                // appears only once coreReady is true.
                if ((state.value as VpnUiState).coreReady) {
                    val value = state.value as VpnUiState
                    // Favourites are matched against the full server list and the current query;
                    // when none remain, neither the header nor any favourite row is added.
                    val favs = favoriteRows(value.favorites, value.servers, value.query)
                    if (favs.isNotEmpty()) {
                        content.item(null, null, ComposableLambdaImpl(`VpnScreenKt$$ExternalSyntheticLambda50`(0, favs), true, -611372908))
                        // The count comes from favs, and the key and content type lambdas read the
                        // same list by index, so all three must see the same list for the indexes
                        // to line up.
                        content.items(
                            favs.size,
                            `VpnScreenKt$VpnScreen$lambda$13$0$0$$inlined$items$default$2`(`LogParser$$ExternalSyntheticLambda0`(15), favs),
                            `VpnScreenKt$VpnScreen$lambda$13$0$0$$inlined$items$default$3`(favs),
                            ComposableLambdaImpl(
                                `VpnScreenKt$VpnScreen$lambda$13$0$0$$inlined$items$default$4`(favs, onOpenDiscovery, vm, state),
                                true,
                                802480018
                            )
                        )
                    }
                    content.item(null, null, ComposableLambdaImpl(`VpnScreenKt$$ExternalSyntheticLambda44`(vm, state, 4), true, 641340473))
                    // filteredServers is read once and shared by the count, key, type and row
                    // lambdas, so every index refers to this one list even if state.value later
                    // changes.
                    val filteredServers = (state.value as VpnUiState).filteredServers
                    content.items(
                        filteredServers.size,
                        `VpnScreenKt$VpnScreen$lambda$13$0$0$$inlined$items$default$6`(`LogParser$$ExternalSyntheticLambda0`(16), filteredServers),
                        `VpnScreenKt$VpnScreen$lambda$13$0$0$$inlined$items$default$7`(filteredServers),
                        ComposableLambdaImpl(
                            `VpnScreenKt$VpnScreen$lambda$13$0$0$$inlined$items$default$8`(filteredServers, onOpenDiscovery, vm, state),
                            true,
                            802480018
                        )
                    )
                    content.item(null, null, ComposableLambdaImpl(`VpnScreenKt$$ExternalSyntheticLambda44`(vm, state, 5), true, -1728933264))
                }
            }
            // Fills the input request from the current text value, the IME options and both
            // callbacks. When the adapter's modifier node is null, the legacy state, selection
            // manager and view configuration are all set to null rather than kept from an earlier
            // fill.
            4 -> {
                val value = value0 as TextFieldValue
                val legacyInputService = value2 as AndroidLegacyPlatformTextInputServiceAdapter
                val imeOptions = value3 as ImeOptions
                val onEditCommand = value4 as `SimpleActor$$ExternalSyntheticLambda0`
                val onImeActionPerformed = value1 as Function1<*, *>
                val platformTextInputMethodRequest = p0 as LegacyTextInputMethodRequest
                val legacyPlatformTextInputNode = legacyInputService.textInputModifierNode
                platformTextInputMethodRequest.state = value
                platformTextInputMethodRequest.imeOptions = imeOptions
                platformTextInputMethodRequest.onEditCommand = onEditCommand
                platformTextInputMethodRequest.onImeActionPerformed = onImeActionPerformed
                platformTextInputMethodRequest.legacyTextFieldState = legacyPlatformTextInputNode?.legacyTextFieldState
                platformTextInputMethodRequest.textFieldSelectionManager = legacyPlatformTextInputNode?.textFieldSelectionManager
                platformTextInputMethodRequest.viewConfiguration = legacyPlatformTextInputNode?.currentValueOf(
                    LocalViewConfiguration
                )
            }
            3 -> {
                val cursorAnimationState = value0 as CursorAnimationState
                val offsetMap = value1 as OffsetMapping
                val state = value2 as TextFieldValue
                val legacyState = value3 as LegacyTextFieldState
                val cursorBrush = value4 as SolidColor
                p0 as LayoutNodeDrawScope
                // The content is drawn first so that the cursor line lands on top of the text.
                p0.drawContent()
                val canvasDrawScope = p0.canvasDrawScope
                val cursorAlpha = cursorAnimationState.cursorAlpha
                // A cursor alpha of zero skips all cursor work, leaving only the content drawn.
                if (cursorAlpha != 0.0f) {
                    // The selection start indexes the original text, while the layout holds
                    // transformed text, so it is mapped first. Without a layout result the
                    // rectangle is Rect.Zero, and the line sits at the left edge with zero height.
                    val cursorOffset = offsetMap.originalToTransformed(state.selection.start)
                    val cursorRect = legacyState.layoutResult?.value?.getCursorRect(cursorOffset) ?: Rect.Zero
                    // Stroke width: 2dp rounded down to whole pixels, at least one pixel.
                    var strokeRound = floor(p0.run { Dp(2.0f).toPx() })
                    // Example: 2dp at density 2.625 is 5.25px, floored to 5; at density 0.4 it is
                    // 0.8px, floored to 0 and lifted to 1 here.
                    if (strokeRound < 1.0f) {
                        strokeRound = 1.0f
                    }
                    val halfStroke = strokeRound / 2.0f
                    // x1 is the centre of the line, shifted by half the stroke so that the
                    // stroke's left edge meets the cursor rectangle's left edge.
                    var x1 = cursorRect.left + halfStroke
                    val x2 = canvasDrawScope.size.width - halfStroke
                    // The clamp against the right edge runs first, so on a canvas narrower than
                    // one stroke the left bound halfStroke wins.
                    if (x1 > x2) {
                        x1 = x2
                    }
                    if (x1 < halfStroke) {
                        x1 = halfStroke
                    }
                    // Odd widths sit on pixel centres, even widths on pixel edges.
                    x1 = if (strokeRound.toInt() % 2 == 1) floor(x1) + 0.5f else round(x1)
                    // With the snapping above, a 5px stroke at x1 = 10.3 moves to 10.5 and covers
                    // pixels 8 to 13 exactly; a 2px stroke rounds to 10 and covers 9 to 11.
                    val canvas = canvasDrawScope.drawParams.canvas
                    // The stroke paint is cached on the draw scope and created on first use, so it
                    // is shared with other stroke draws and may still hold their settings.
                    var strokePaint = canvasDrawScope.strokePaint
                    if (strokePaint == null) {
                        strokePaint = androidx.compose.ui.graphics.Paint()
                        strokePaint.style = PaintingStyle.Stroke
                        canvasDrawScope.strokePaint = strokePaint
                    }
                    // Each property below is reset to what this line needs, because the shared
                    // paint may carry an earlier filter, blend mode, width, miter, cap, join or
                    // path effect. Each one is written only when it differs.
                    val internalPaint = strokePaint.internalPaint as Paint
                    // The brush colour is applied with the cursor alpha, so a partly faded cursor
                    // is drawn translucent.
                    cursorBrush.applyTo(cursorAlpha, canvasDrawScope.size, strokePaint)
                    if (strokePaint.internalColorFilter != null) {
                        strokePaint.colorFilter = null
                    }
                    if (strokePaint._blendMode != BlendMode.SrcOver) {
                        strokePaint.blendMode = BlendMode.SrcOver
                    }
                    if (internalPaint.strokeWidth != strokeRound) {
                        strokePaint.strokeWidth = strokeRound
                    }
                    if (internalPaint.strokeMiter != 4.0f) {
                        internalPaint.strokeMiter = 4.0f
                    }
                    if (strokePaint.strokeCap != StrokeCap.Butt) {
                        strokePaint.strokeCap = StrokeCap.Butt
                    }
                    if (strokePaint.strokeJoin != StrokeJoin.Miter) {
                        strokePaint.strokeJoin = StrokeJoin.Miter
                    }
                    if (strokePaint.pathEffect != null) {
                        strokePaint.pathEffect = null
                    }
                    // Filter quality is set to Low only when bitmap filtering is off; otherwise it
                    // is left unchanged.
                    if (!internalPaint.isFilterBitmap) {
                        strokePaint.filterQuality = FilterQuality.Low
                    }
                    canvas.drawLine(
                        Offset(x1, cursorRect.top),
                        Offset(x1, cursorRect.bottom),
                        strokePaint
                    )
                }
            }
            // Registers a launcher with the registry under key cs, passing mode as the contract
            // and a callback built around the launcher state, and stores it in holder. The
            // disposal handle is built around the same holder and is returned in place of Unit.
            1 -> {
                val holder = value0 as ActivityResultLauncherHolder
                val registry = value1 as `ComponentActivity$activityResultRegistry$1`
                val cs = value2 as String
                val mode = value4 as MathKt
                val launcher = value3 as MutableState<*>
                p0 as DisposableEffectScope
                holder.launcher = registry.register(
                    cs,
                    mode,
                    `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(2, launcher)
                )
                return `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(1, holder)
            }
            // Sums the wheel events waiting in the channel into one delta, or gets null. Only a
            // non-null delta updates the trackers and refs, and the Boolean result tells the
            // caller whether a delta was found.
            2 -> {
                val mouseWheelLogic = value0 as MouseWheelScrollingLogic
                val deltaRef = value1 as Ref.ObjectRef<MouseWheelScrollDelta>
                val offsetBeforeStart = value2 as Ref.FloatRef
                val scrollingLogic = value3 as ScrollingLogic
                val onScrollStopped = value4 as Ref.BooleanRef
                val scrollDelta = p0 as Float
                val delta = MouseWheelScrollingLogic.sumOrNull(mouseWheelLogic.channel)
                if (delta != null) {
                    val velocityTracker = mouseWheelLogic.velocityTracker
                    val timeMillis = delta.timeMillis
                    val value = delta.value
                    (velocityTracker.`val$videoEncoderSession` as VelocityTracker1D).addDataPoint(value.x, timeMillis)
                    (velocityTracker.`this$0` as VelocityTracker1D).addDataPoint(value.y, timeMillis)
                    // deltaRef keeps a running total across batches, so offsetBeforeStart is
                    // computed from everything gathered so far, reversed if needed and reduced to
                    // one axis.
                    val cumulativeDelta = deltaRef.element.plus(delta)
                    deltaRef.element = cumulativeDelta
                    offsetBeforeStart.element = scrollingLogic.toSingleAxisDeltaFromAngle(
                        scrollingLogic.reverseIfNeeded(cumulativeDelta.value)
                    )
                    // The flag is true when the gathered offset minus scrollDelta is not what
                    // isLowScrollingDelta treats as low.
                    onScrollStopped.element = !Logger.isLowScrollingDelta(offsetBeforeStart.element - scrollDelta)
                }
                return delta != null
            }
            else -> {
                // Re-adds one popped entry and gives it the slice of poppedDestinations from the
                // last consumed index up to and including its own position.
                val didOccurPop = value0 as Ref.BooleanRef
                val poppedDestinations = value1 as java.util.ArrayList<NavBackStackEntry>
                val initialPop = value2 as Ref.IntRef
                val navController = value3 as NavControllerImpl
                val popUpToSaveState = value4 as Bundle?
                p0 as NavBackStackEntry
                // didOccurPop is set before the lookup, so it becomes true even for an entry that
                // is not in the list.
                didOccurPop.element = true
                var savedState: List<NavBackStackEntry> = emptyList()
                // Example: with popped [A, B, C] and initialPop 0, entry B takes [A, B] and moves
                // initialPop to 2; then C takes [C] and moves it to 3. An entry missing from the
                // list gets an empty list and leaves initialPop unchanged.
                val poppedIndex = poppedDestinations.indexOf(p0)
                if (poppedIndex != -1) {
                    val start = initialPop.element
                    val end = poppedIndex + 1
                    // subList returns a view backed by poppedDestinations, not a copy.
                    savedState = poppedDestinations.subList(start, end)
                    initialPop.element = end
                }
                navController.addEntryToBackStack(p0.destination, popUpToSaveState, p0, savedState)
            }
        }
        return Unit
    }

    /**
     * Chooses the branch in invoke and is fixed at construction.
     */
    val classId: Int
    /**
     * Each slot's meaning depends on classId, and each branch casts the slots to its own types.
     */
    val value0: Any?
    val value1: Any?
    val value2: Any?
    val value4: Any?
    val value3: Any?

    init {
        classId = i
        value0 = o
        value1 = o1
        value2 = o2
        value4 = o4
        value3 = o3
    }

    /**
     * The launcher state goes into value3 and mode into value4, the slots that branch 1 reads them
     * from.
     */
    constructor(
        holder: ActivityResultLauncherHolder,
        registry: `ComponentActivity$activityResultRegistry$1`,
        cs: String,
        mode: MathKt,
        launcher: MutableState<*>
    ) : this(holder, registry, cs, launcher, mode, 1)

    /**
     * Stores the text value in value0, the action callback in value1, the adapter in value2, the
     * options in value3 and the edit callback in value4, matching the casts in branch 4.
     */
    constructor(
        value: TextFieldValue,
        legacyInputService: AndroidLegacyPlatformTextInputServiceAdapter,
        imeOptions: ImeOptions,
        onEditCommand: `SimpleActor$$ExternalSyntheticLambda0`,
        onImeActionPerformed: Function1<*, *>
    ) : this(value, onImeActionPerformed, legacyInputService, imeOptions, onEditCommand, 4)
}
