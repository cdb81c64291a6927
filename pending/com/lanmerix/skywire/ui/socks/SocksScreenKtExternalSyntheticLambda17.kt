/*
 * Groups three composable three-argument callbacks into one Function3 whose four slots are cast
 * back in each branch. Branch 0 lays out the padded SOCKS screen body as a lazy column. Branch 1
 * renders a context menu item after checking its label. Any other id returns a modifier that draws
 * a blinking text cursor. Branches 0 and 1 fold the argument's change state into the caller's
 * change bits before deciding whether to run or skip; the last branch opens a replace group on
 * entry and must close every group it opens before returning.
 */
package com.lanmerix.skywire.ui.socks

import androidx.activity.compose.BackHandlerKt
import androidx.camera.camera2.adapter.`ZslControlImpl$$ExternalSyntheticLambda1`
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuPopupPositionProviderKt
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.internal.InlineClassHelperKt
import androidx.compose.foundation.layout.Arrangement.SpacedAligned
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.material3.`ThumbNode$onAttach$1`
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.LazyWindowInfo
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue

import com.lanmerix.skywire.chat.SkychatClientExternalSyntheticLambda0
import com.lanmerix.skywire.ui.vpn.VpnScreenKtExternalSyntheticLambda36
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

// lambdaId selects which of the merged lambda bodies runs.
class SocksScreenKtExternalSyntheticLambda17(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val lambdaId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Places label, scope, leadingIcon and onClick in first to fourth with id 1; branch 1 reads
     * first, third and fourth.
     */
    constructor(
        label: Function2<*, *, *>,
        scope: ContextMenuScope,
        leadingIcon: Function3<*, *, *, *>,
        onClick: Function0<*>
    ) : this(label, scope, leadingIcon, onClick, 1)

    override fun invoke(arg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Starts as the empty Modifier; only the cursor branch reassigns it, and its final value
        // is what that branch returns.
        var modifier: Modifier = Modifier
        val empty = Composer.Empty
        when (lambdaId) {
            0 -> {
                val screenState = first as State<*>
                val model = second as SocksViewModel
                val mutableState = third as MutableState<*>
                val otherMutableState = fourth as MutableState<*>
                val padding = arg as PaddingValues
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                // When the caller has not yet reported the padding's state in the bits masked by
                // 6, the composer is asked: 4 marks the padding as changed, 2 as unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(padding)) 4 else 2)
                }
                // Masking with 0x13 and comparing to 18 gives false only when the padding is known
                // unchanged (2), bit 0x10 is set and bit 1 is clear, e.g. changed 0x12; only that
                // case lets the group be skipped.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val paddedModifier = OffsetKt.padding(modifier, padding)
                    // The content padding is 20 at start and end and 16 at top and bottom, and
                    // items are spaced 16 apart.
                    val contentPadding = PaddingValuesImpl(20.0f, 16.0f, 20.0f, 16.0f)
                    val arrangement = SpacedAligned(16.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18))
                    // The remembered item content is rebuilt only when screenState or model
                    // changes; the two mutable states are captured when it is created and are not
                    // part of the key.
                    val invalid = composer.changed(screenState) or composer.changedInstance(model)
                    var content = composer.rememberedValue()
                    if (invalid || content === empty) {
                        val lambda = SkychatClientExternalSyntheticLambda0(model, screenState, mutableState,
                                otherMutableState, 10)
                        composer.updateRememberedValue(lambda)
                        content = lambda
                    }
                    BackHandlerKt.LazyColumn(24960, 490, null, null, arrangement, contentPadding, null, composer, null,
                            paddedModifier, content as Function1<*, *>, false, false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val label = first as Function2<Any?, Any?, Any?>
                val leadingIcon = third as Function3<*, *, *, *>
                val onClick = fourth as Function0<*>
                val colors = arg as ContextMenuColors
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                // Same change-bit folding as branch 0, applied to the menu colors.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(colors)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // The label composable is invoked directly with the composer and flags 0 and
                    // must return a String; a blank result stops with an IllegalStateException
                    // before anything is drawn.
                    val text = label.invoke(composer, 0) as String
                    if (text.isBlank()) {
                        InlineClassHelperKt.throwIllegalStateException("Label must not be blank")
                    }
                    // The shift moves colors' change bits into the slot the callee reads: changed
                    // 4 gives 4 shl 6 = 0x100, which survives the 0x380 mask.
                    ContextMenuPopupPositionProviderKt.`_lambda$_1571120048`.invoke(text, true, colors, leadingIcon,
                            onClick, composer, (changed shl 6) and 0x380)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val color = first as SolidColor
                val textState = second as LegacyTextFieldState
                val value = third as TextFieldValue
                val selection = value.selection
                val mapping = fourth as OffsetMapping
                val receiver = arg as Modifier
                val composer = composerArg as GapComposer
                // This outer group is closed by the end call just before the return, and each
                // inner group is opened and closed within its own branch of the if, so both paths
                // leave the groups balanced.
                composer.startReplaceGroup(-84507373)
                val blinkEnabled = composer.consume(CompositionLocalsKt.LocalCursorBlinkEnabled) as Boolean
                val blinkChanged = composer.changed(blinkEnabled)
                var remembered = composer.rememberedValue()
                // The cursor animation state is recreated whenever the blink setting changes, so
                // toggling LocalCursorBlinkEnabled replaces it.
                if (blinkChanged || remembered === empty) {
                    remembered = CursorAnimationState(blinkEnabled)
                    composer.updateRememberedValue(remembered)
                }
                val cursorState = remembered as CursorAnimationState
                // 16 is the packed value of an unspecified color.
                val hasColor = color.value.value != 16UL
                // The cursor is drawn only when the window is focused, the field has focus, the
                // selection is collapsed and the color is specified; a selection of 3..3
                // qualifies, 2..5 does not.
                if ((composer.consume(CompositionLocalsKt.LocalWindowInfo) as LazyWindowInfo).`isWindowFocused$delegate`
                        .value as Boolean && textState.hasFocus && selection.collapsed && hasColor) {
                    composer.startReplaceGroup(-707487962)
                    val annotatedString = value.annotatedString
                    val blinkInvalid = composer.changedInstance(cursorState)
                    var blinkEffect = composer.rememberedValue()
                    if (blinkInvalid || blinkEffect === empty) {
                        blinkEffect = `ThumbNode$onAttach$1`(cursorState, null, 23)
                        composer.updateRememberedValue(blinkEffect)
                    }
                    // Keying the effect on the text and the selection restarts it whenever either
                    // changes, e.g. after each typed character.
                    Updater.LaunchedEffect(annotatedString, selection, blinkEffect as Function2<*, *, *>, composer)
                    // The draw lambda is recreated when any of its five inputs changes, so a new
                    // mapping, value, field state or color reaches the drawing code.
                    val drawInvalid = composer.changedInstance(cursorState) or composer.changedInstance(mapping) or
                            composer.changed(value) or composer.changedInstance(textState) or composer.changed(color)
                    var drawCursor = composer.rememberedValue()
                    if (drawInvalid || drawCursor === empty) {
                        val lambda = VpnScreenKtExternalSyntheticLambda36(cursorState, mapping, value, textState, color, 3)
                        composer.updateRememberedValue(lambda)
                        drawCursor = lambda
                    }
                    modifier = ClipKt.drawWithContent(receiver, drawCursor as Function1<*, *>)
                    composer.end(false)
                } else {
                    // This empty group keeps the group structure the same on both sides of the
                    // condition.
                    composer.startReplaceGroup(-705473241)
                    composer.end(false)
                }
                composer.end(false)
                return modifier
            }
        }
    }
}
