/*
 * Merges four composable or layout callbacks into one three-argument function, choosing the body
 * by kind and reading its inputs from the captured value and the flag. Kinds 0 and 3 are content
 * slots that take a composer and changed bits, kind 1 adds a remembered draw block to a modifier,
 * and kind 2 is a measure policy. Each body casts captured and its arguments to the types its kind
 * expects, so the caller must pair the kind with matching values.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.selection.`AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9`
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColorsKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.`Composer$Companion`
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.navigation.compose.`DialogHostKt$$ExternalSyntheticLambda2`
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.chat.`ChatHomeKt$$ExternalSyntheticLambda0`
import com.lanmerix.skywire.ui.chat.ChatViewModel
import com.lanmerix.skywire.ui.chat.`ComposableSingletons$PeopleScreensKt`
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

class VpnScreenLambda18 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies runs.
    val kind: Int
    /**
     * Its type depends on kind: a nullable message String for 0, a click callback for 1, a State
     * for 2 and a ChatViewModel otherwise.
     */
    val captured: Any?
    val flag: Boolean

    constructor(captured: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.captured = captured
        this.flag = flag
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        val empty = `Composer$Companion`.Empty
        val captured = this.captured
        val flag = this.flag
        when (kind) {
            0 -> {
                val message = captured as String?
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // The body runs only when shouldExecute allows it, given the low changed bit and
                // whether changed masked with 0x11 differs from 16; for example, changed 17 masks
                // to 17 and passes true, while changed 16 passes false.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The label is chosen in order: flag true gives disconnect; otherwise a
                    // non-null message such as "timeout" gives vpn_reconnect, and a null message
                    // gives connect.
                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(if (flag) R.string.disconnect
                            else if (message != null) R.string.vpn_reconnect else R.string.connect, composer), null, 0L, 0L, null,
                            null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    // Skipping keeps the text emitted earlier instead of recomposing it.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val onClick = captured as Function0<*>
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                // This replace group must be closed by the end call below before returning, or the
                // composer's group nesting is left unbalanced.
                composer.startReplaceGroup(-196777734)
                val handleColor = (composer.consume(TextSelectionColorsKt.LocalTextSelectionColors) as TextSelectionColors).handleColor
                // The draw block is rebuilt when the handle colour, the callback or the flag
                // changes, and on first composition when nothing is remembered yet; otherwise the
                // cached block is reused.
                val invalid = composer.changed(handleColor) or composer.changed(onClick) or composer.changed(flag)
                var drawBlock = composer.rememberedValue()
                if (invalid || drawBlock === empty) {
                    drawBlock = `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9`(handleColor, onClick, flag)
                    composer.updateRememberedValue(drawBlock)
                }
                val result = ClipKt.drawWithCache(modifier, drawBlock as Function1<*, *>)
                composer.end(false)
                return result
            }
            2 -> {
                val state = captured as State<*>
                val scope = p1 as MeasureScope
                // The child is measured once with the incoming constraints, and the layout takes
                // exactly its width and height, with no alignment lines.
                val placeable = (p2 as Measurable).measure_BRTryo0((p3 as Constraints).value)
                val width = placeable.width
                val height = placeable.height
                val placement = `DialogHostKt$$ExternalSyntheticLambda2`(state, flag, placeable, 1)
                return scope.layout(width, height, emptyMap<Any, Any>(), placement)
            }
            else -> {
                val model = captured as ChatViewModel
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // With flag false an icon button is shown; with flag true an empty replace
                    // group under a different key is opened and closed, so the two branches keep
                    // separate group identities.
                    if (!flag) {
                        composer.startReplaceGroup(-1240692379)
                        val changedInstance = composer.changedInstance(model)
                        var onClick = composer.rememberedValue()
                        // The click handler is recreated only when a different model instance
                        // arrives, so recompositions reuse one stable callback.
                        if (changedInstance || onClick === empty) {
                            onClick = `ChatHomeKt$$ExternalSyntheticLambda0`(model, 4)
                            composer.updateRememberedValue(onClick)
                        }
                        CardKt.IconButton(onClick as Function0<*>, null, false, null, null,
                                `ComposableSingletons$PeopleScreensKt`.`lambda$1962749675`, composer, 1572864, 62)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1240466544)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }

    /**
     * This sets the same fields as the first constructor, with captured and flag swapped in the
     * argument order, so callers can pass them in either order.
     */
    constructor(flag: Boolean, captured: Any?, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.captured = captured
    }
}
