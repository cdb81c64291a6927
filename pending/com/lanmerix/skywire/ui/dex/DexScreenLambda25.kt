/*
 * Runs one of ten numbered lambda bodies, or a fallback for any other id, chosen by classId; each
 * body casts captured and the three invoke arguments to the types it expects. The composable
 * bodies (0 and 6) either draw or call skipToGroupEnd, and body 0 caches its callback in the
 * composer's remembered slots, rebuilding it only when the captured instance changes or the slot
 * holds Composer.Empty. Bodies 3 and 4 build a magnifier modifier inside a replace group that must
 * be closed before they return. Body 1 starts a drag, body 2 applies a semantic selection change
 * and body 5 measures a slider. Body 7 forwards a cancellation, body 8 builds a select callback,
 * body 9 unlocks a mutex and the fallback releases a semaphore permit. Body 2 returns a Boolean, 3
 * and 4 a Modifier, 5 a layout result and 8 a function; the rest return Unit.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.`LongPressTextDragObserverKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.SelectionMagnifierKt
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.`SelectionManager_androidKt$$ExternalSyntheticLambda4`
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.`BadgeKt$$ExternalSyntheticLambda3`
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.`SheetState$$ExternalSyntheticLambda1`
import androidx.compose.material3.SliderKt
import androidx.compose.material3.SliderState
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.ui.fleet.`FleetScreenKt$$ExternalSyntheticLambda9`
import com.lanmerix.skywire.ui.fleet.FleetUiState

import java.util.Collections

import kotlin.Unit
import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.text.CharsKt
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.`BufferedChannel$$ExternalSyntheticLambda2`
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.MutexImpl.CancellableContinuationWithOwner
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Merged lambda bodies; [classId] selects the body to run and [captured] holds its captured value.
 */
class DexScreenLambda25(
    val classId: Int,
    val captured: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds body 9 with the mutex as its captured value; the owner argument is not stored, so
     * body 9 never sees it.
     */
    constructor(impl: MutexImpl, owner: CancellableContinuationWithOwner) : this(9, impl)

    /**
     * If an argument's type does not match what the selected body expects, the cast throws
     * ClassCastException before any work is done.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val kind = classId
        // Composer.Empty is the marker rememberedValue returns for a slot that has not been filled
        // yet; every remember check below compares against it by identity.
        val obj = Composer.Empty
        val instance = Unit
        val target = captured
        when (kind) {
            0 -> {
                val viewModel = target as DexViewModel
                val lazyItemScope = p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val num = p3 as Int
                // The second argument is false only when bits 0 and 4 of num read 0 and 1. For
                // example, num 16 gives false, while 17 or 0 gives true. If shouldExecute returns
                // false, the body is skipped with skipToGroupEnd.
                if (composer.shouldExecute(num and 1, num and 17 != 16)) {
                    // Title and body are joined with a single space into the one string the banner
                    // shows.
                    val stringResource = CharsKt.stringResource(R.string.dex_banner_register_title, composer) + " " +
                        CharsKt.stringResource(R.string.dex_banner_register_body, composer)
                    val settingsLabel = CharsKt.stringResource(R.string.dex_open_settings, composer)
                    val changedInstance = composer.changedInstance(viewModel)
                    var onOpenSettings = composer.rememberedValue()
                    // Rebuilding the callback only on a new viewModel instance or an empty slot
                    // keeps DexBanner receiving the same lambda across recompositions.
                    if (changedInstance || onOpenSettings === obj) {
                        onOpenSettings = `SheetState$$ExternalSyntheticLambda1`(20, viewModel)
                        composer.updateRememberedValue(onOpenSettings)
                    }
                    DexWidgetsKt.DexBanner(stringResource, false, settingsLabel, onOpenSettings as Function0<Unit>, composer, 48, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return instance
            }
            1 -> {
                // p1 and p3 are unused; the drag begins at the current pointer position with no
                // selection adjustment.
                val dragObserver = target as `LongPressTextDragObserverKt$$ExternalSyntheticLambda0`
                val currentChange = p2 as PointerInputChange
                val position = currentChange.position
                dragObserver.`f$0`.onStart_3MmeM6k(position, SelectionAdjustment.Companion.None)
                return instance
            }
            2 -> {
                val coreTextFieldSemanticsModifierNode = target as CoreTextFieldSemanticsModifierNode
                // Offsets may arrive in transformed coordinates; both are mapped back to original
                // text offsets only when relativeToOriginal is false.
                var start = p1 as Int
                var end = p2 as Int
                val relativeToOriginal = p3 as Boolean
                // Result: whether the selection was changed.
                var handled = true
                if (!relativeToOriginal) {
                    start = coreTextFieldSemanticsModifierNode.offsetMapping.transformedToOriginal(start)
                }
                if (!relativeToOriginal) {
                    end = coreTextFieldSemanticsModifierNode.offsetMapping.transformedToOriginal(end)
                }
                if (coreTextFieldSemanticsModifierNode.enabled) {
                    val selection = coreTextFieldSemanticsModifierNode.value.selection
                    // The selection packs start in the high 32 bits and end in the low 32 bits.
                    // For example, 0x0000000300000007 reads as 3 and 7. A request equal to the
                    // current selection changes nothing and returns false.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        val min = Math.min(start, end)
                        val handleState = HandleState.None
                        // The bounds use min and max, so a reversed range such as (3,1) is
                        // accepted. With text "abc" (length 3), (1,3) passes, but (2,4) or (-1,2)
                        // fails: the toolbar is hidden, the handles are cleared and the result is
                        // false.
                        if (min >= 0 && Math.max(start, end) <= coreTextFieldSemanticsModifierNode.value.annotatedString.text.length) {
                            // Selection mode is entered only for a non-empty range given in
                            // transformed coordinates; a collapsed range, or one already in
                            // original coordinates, hides the toolbar and clears the handles
                            // instead.
                            if (!relativeToOriginal && start != end) {
                                coreTextFieldSemanticsModifierNode.manager.`enterSelectionMode$foundation`(true)
                            } else {
                                val manager = coreTextFieldSemanticsModifierNode.manager
                                manager.updateFloatingToolbar(false)
                                manager.setHandleState(handleState)
                            }
                            // The new value keeps the existing text, replaces only the selection
                            // and passes null for the composition range.
                            coreTextFieldSemanticsModifierNode.state.onValueChange.invoke(
                                TextFieldValue(
                                    coreTextFieldSemanticsModifierNode.value.annotatedString,
                                    ParagraphKt.TextRange(start, end),
                                    null
                                )
                            )
                        } else {
                            val manager = coreTextFieldSemanticsModifierNode.manager
                            manager.updateFloatingToolbar(false)
                            manager.setHandleState(handleState)
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }
            3 -> {
                val manager = target as SelectionManager
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                // This replace group is closed by composer.end(false) below; returning before that
                // call would leave the group unbalanced.
                composer.startReplaceGroup(-1914520728)
                val density = composer.consume(CompositionLocalsKt.LocalDensity) as Density
                var sizeState = composer.rememberedValue()
                if (sizeState === obj) {
                    // The size state starts at IntSize(0L) and is remembered without keys, so the
                    // same state survives manager and density changes; both lambdas below share
                    // it.
                    sizeState = Updater.`mutableStateOf$default`(IntSize(0L))
                    composer.updateRememberedValue(sizeState)
                }
                val magnifierSize = sizeState as MutableState<*>
                val managerChanged = composer.changedInstance(manager)
                var centerLambda = composer.rememberedValue()
                if (managerChanged || centerLambda === obj) {
                    // The center lambda reads the manager and the shared size state, so it is
                    // rebuilt whenever a different manager instance arrives.
                    centerLambda = `Recomposer$$ExternalSyntheticLambda6`(22, manager, magnifierSize)
                    composer.updateRememberedValue(centerLambda)
                }
                val magnifierCenter = centerLambda as Function0<*>
                val densityChanged = composer.changed(density)
                var sizeLambda = composer.rememberedValue()
                if (densityChanged || sizeLambda === obj) {
                    // The size lambda converts using the current density, so it is rebuilt when
                    // density changes.
                    sizeLambda = `SelectionManager_androidKt$$ExternalSyntheticLambda4`(density, magnifierSize, 0)
                    composer.updateRememberedValue(sizeLambda)
                }
                val onSizeChanged = sizeLambda as Function1<*, *>
                val unspecifiedVector: AnimationVector2D = SelectionMagnifierKt.UnspecifiedAnimationVector2D
                // The incoming modifier is extended with a composed element that holds both the
                // center and size lambdas.
                val composed = AbsoluteAlignment.`composed$default`(
                    modifier,
                    `FleetScreenKt$$ExternalSyntheticLambda9`(3, magnifierCenter, onSizeChanged)
                )
                composer.end(false)
                return composed
            }
            // Follows the same steps as body 3 for a text field manager, differing only in the
            // group key and the integers passed to the two lambdas.
            4 -> {
                val manager = target as TextFieldSelectionManager
                val modifier = p1 as Modifier
                val composer2 = p2 as GapComposer
                composer2.startReplaceGroup(1980580247)
                val density = composer2.consume(CompositionLocalsKt.LocalDensity) as Density
                var sizeState = composer2.rememberedValue()
                if (sizeState === obj) {
                    sizeState = Updater.`mutableStateOf$default`(IntSize(0L))
                    composer2.updateRememberedValue(sizeState)
                }
                val magnifierSize = sizeState as MutableState<*>
                val managerChanged = composer2.changedInstance(manager)
                var centerLambda = composer2.rememberedValue()
                if (managerChanged || centerLambda === obj) {
                    centerLambda = `Recomposer$$ExternalSyntheticLambda6`(24, manager, magnifierSize)
                    composer2.updateRememberedValue(centerLambda)
                }
                val magnifierCenter = centerLambda as Function0<*>
                val densityChanged = composer2.changed(density)
                var sizeLambda = composer2.rememberedValue()
                if (densityChanged || sizeLambda === obj) {
                    sizeLambda = `SelectionManager_androidKt$$ExternalSyntheticLambda4`(density, magnifierSize, 2)
                    composer2.updateRememberedValue(sizeLambda)
                }
                val onSizeChanged = sizeLambda as Function1<*, *>
                val unspecifiedVector: AnimationVector2D = SelectionMagnifierKt.UnspecifiedAnimationVector2D
                val composed2 = AbsoluteAlignment.`composed$default`(
                    modifier,
                    `FleetScreenKt$$ExternalSyntheticLambda9`(3, magnifierCenter, onSizeChanged)
                )
                composer2.end(false)
                return composed2
            }
            5 -> {
                val sliderState = target as SliderState
                val measureScope = p1 as MeasureScope
                // The single child is measured with the incoming constraints, and the layout takes
                // exactly the child's width and height.
                val placeable: Placeable = (p2 as Measurable).measure_BRTryo0((p3 as Constraints).value)
                // In the first branch the corner size is half the child's height for a horizontal
                // slider or half its width for a vertical one. For example, a 200x40 horizontal
                // child gives 20, and integer division makes a height of 41 also give 20.
                val cornerSize = if (Dp.equals_impl0(Float.NaN, Float.NaN)) {
                    if (sliderState.orientation == Orientation.Vertical) placeable.width / 2 else placeable.height / 2
                } else {
                    measureScope.roundToPx_0680j_4(Float.NaN)
                }
                val width = placeable.width
                val height = placeable.height
                // The corner size is published as an alignment line so a parent layout can read
                // it.
                val alignmentLines = Collections.singletonMap(SliderKt.CornerSizeAlignmentLine, cornerSize)
                // The placement lambda receives the measured child to place.
                return measureScope.layout(width, height, alignmentLines, `BadgeKt$$ExternalSyntheticLambda3`(placeable, 11))
            }
            6 -> {
                val fleetUiState = target as FleetUiState
                val columnScopeInstance = p1 as ColumnScopeInstance
                val composer3 = p2 as GapComposer
                val num3 = p3 as Int
                if (composer3.shouldExecute(num3 and 1, num3 and 17 != 16)) {
                    val coreState = fleetUiState.coreState
                    // Any core state other than Stopped or Failed shows the starting text; only
                    // those two states show the offline text.
                    val textRes = if (coreState !is CoreState.Stopped && coreState !is CoreState.Failed) {
                        R.string.fleet_core_starting
                    } else {
                        R.string.fleet_core_offline
                    }
                    val stringResource2 = CharsKt.stringResource(textRes, composer3)
                    val bodyMedium = (composer3.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    // The text uses the theme's bodyMedium style and onSurfaceVariant color; every
                    // other parameter is left at its default.
                    TextKt.Text_Nvy7gAk(
                        stringResource2, null,
                        (composer3.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer3, 0, 0, 131066
                    )
                } else {
                    composer3.skipToGroupEnd()
                }
                return instance
            }
            7 -> {
                val onCancellation = target as `AbstractMap$$ExternalSyntheticLambda0`
                // The throwable from p1 is passed to the captured callback; p2 and p3 are ignored.
                onCancellation.invoke(p1 as Throwable)
                return instance
            }
            8 -> {
                val bufferedChannel = target as BufferedChannel<*>
                val selectInstance = p1 as SelectImplementation<*>
                // Nothing runs yet: the body returns a new function capturing p3, the channel and
                // the select instance.
                return `BufferedChannel$$ExternalSyntheticLambda2`(p3, bufferedChannel, selectInstance, 0)
            }
            9 -> {
                val mutexImpl = target as MutexImpl
                // The owner field is cleared atomically first, so the following unlock runs with
                // no recorded owner and passes null as the owner.
                MutexImpl.`owner$volatile$FU`.set(mutexImpl, null)
                mutexImpl.unlock(null)
                return instance
            }
            else -> {
                // Any classId outside 0 to 9 lands here and releases one permit; if captured is
                // not a SemaphoreAndMutexImpl, the cast throws.
                val semaphoreAndMutexImpl = target as SemaphoreAndMutexImpl
                semaphoreAndMutexImpl.release()
                return instance
            }
        }
    }
}
