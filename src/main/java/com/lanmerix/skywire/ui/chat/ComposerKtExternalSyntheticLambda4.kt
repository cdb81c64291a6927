/*
 * Supplies composable content for many call sites through one class. variant picks the UI to emit,
 * and first and second hold that variant's two captured values, cast back to their real types on
 * each call. Variants 0, 3, 4 and 6 forward straight to Composer, ChatStatus, JoinCostRow and
 * RequestBar. Variants 1 and 2 build a column or box layout node by hand, and 5 and any other
 * variant emit a single Text or RadioButton. These four check shouldExecute first and skip their
 * group otherwise. If the captured values don't match the variant's types, the cast throws a
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.lanmerix.skywire.ui.chat

import android.graphics.Bitmap
import com.lanmerix.skywire.ui.end
import androidx.compose.ui.layout.MeasurePolicy

import androidx.compose.foundation.Image
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Typography
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode

import com.lanmerix.skywire.chat.ChatConn
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.GroupInfo
import androidx.compose.foundation.layout.height

import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

/**
 * The primary constructor keeps only the variant and the two captured values, and both secondary
 * constructors reduce to it.
 */
class ComposerKtExternalSyntheticLambda4(val variant: Int, val first: Any?, val second: Any?) : (GapComposer, Int) -> Unit {

    /**
     * flags is dropped, so only variant, first and second affect what is drawn.
     */
    constructor(flags: Int, variant: Int, first: Any?, second: Any?) : this(variant, first, second)

    /**
     * This form takes second before first, so its callers list the captured values in reverse
     * order.
     */
    constructor(second: Any?, first: Any?, flag: Boolean, variant: Int) : this(variant, first, second)

    @Override
    public override fun invoke(composer: GapComposer, changed: Int) {
        // Modifier.Companion is the empty modifier that the row, spacers and images build on.
        val emptyModifier = Modifier.Companion
        when (variant) {
            0 -> {
                val model = first as ChatViewModel
                val peer = second as String
                // No shouldExecute check comes before the forwarding variants, so the call is made
                // on every invocation.
                compose(composer) { Composer(model, peer) }
            }
            1 -> {
                val target = first as AvatarTarget
                val bitmap = second as Bitmap
                // The check receives the low bit of changed and whether its low two bits differ
                // from 2. With changed = 2 that gives (0, false), and a false result skips the
                // whole group through skipToGroupEnd.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Column holding the preview row and the caption
                    val horizontal = Alignment.Companion.CenterHorizontally
                    val fillWidth = Modifier.fillMaxWidth()
                    val columnPolicy = compose(composer) { columnMeasurePolicy(Arrangement.Top, horizontal) }
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, fillWidth)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // On first composition inserting is true and a new layout node is created. On
                    // recomposition the node already at this position is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    // The measure policy, composition locals, key hash, deactivation check and
                    // modifier are applied in this fixed order. The row below repeats the same
                    // sequence.
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, columnKeyHash, setKeyHash)
                    val deactivatedCheck = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, deactivatedCheck)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, columnModifier, setModifier)
                    // Row with a large and a small circular preview of the same bitmap
                    val vertical = Alignment.Companion.CenterVertically
                    // Arrangement.Center places the two images and the spacer in the middle of the
                    // full-width column.
                    val rowPolicy = compose(composer) { rowMeasurePolicy(Arrangement.Center, vertical) }
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, emptyModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setLocals)
                    Updater.set_impl(composer, rowKeyHash, setKeyHash); Updater.reconcile_impl(composer, deactivatedCheck)
                    Updater.set_impl(composer, rowModifier, setModifier)
                    // Both images wrap the same Bitmap, at 120dp and 44dp, each clipped to a
                    // circle, with a 16dp gap between them.
                    val largeImage = AndroidImageBitmap(bitmap)
                    val largeSize = emptyModifier.size(120.dp)
                    val circle = CircleShape
                    compose(composer) { Image(largeImage, null, largeSize.clip(circle)) }
                    compose(composer) { Spacer(emptyModifier.width(16.dp)) }
                    compose(composer) { Image(AndroidImageBitmap(bitmap), null,
                            emptyModifier.size(44.dp).clip(circle)) }
                    // This end call closes the row, so the 12dp spacer and the caption become
                    // column children below it.
                    composer.end(true); compose(composer) { Spacer(emptyModifier.height(12.dp)) }
                    // stringResource formats target.caption with the fixed size string as its
                    // single argument.
                    compose(composer) { Text(stringResource(target.caption, "256\u00d7256"), style = MaterialTheme.typography.bodySmall) }
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val menuOpen = second as MutableState<Any?>
                val model = first as ChatViewModel
                val tabs = TABS
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Box holding the floating button and its dropdown menu
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val boxModifier = AbsoluteAlignment.materializeModifier(composer, emptyModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, boxModifier, ComposeUiNode.Companion.SetModifier)
                    // Each rememberedValue call reads the next slot, so both callbacks must be
                    // read in this same order on every composition. Empty marks a slot where
                    // nothing has been stored yet.
                    var onFabClick = composer.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Companion.Empty
                    if (onFabClick == empty) {
                        // Variant 0 of ChatHomeLambda5 is used for the button
                        // click. Variant 6 is used for dismissal.
                        onFabClick = ChatHomeLambda5(menuOpen, 0)
                        // Storing the lambda keeps one instance across recompositions, so
                        // FloatingActionButton gets an unchanged onClick.
                        composer.updateRememberedValue(onFabClick)
                    }
                    compose(composer) { FloatingActionButton(onFabClick as () -> Unit,
                            content = composable(ChatSettingsScreenLambda12(5, 0.toByte()))) }
                    // The state must hold a Boolean, or this cast throws. Reading it during
                    // composition also makes this group recompose when the state changes.
                    val expanded = menuOpen.value as Boolean
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss == empty) {
                        onDismiss = ChatHomeLambda5(menuOpen, 6)
                        composer.updateRememberedValue(onDismiss)
                    }
                    // The menu content receives both the view model and the same menuOpen state.
                    compose(composer) { DropdownMenu(expanded, onDismiss as () -> Unit,
                            content = composable(rememberComposableLambda(755556227, true, ChatHomeKtExternalSyntheticLambda7(0, model, menuOpen)))) }
                    // Closes the box node once the button and the menu have been emitted as its
                    // children.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val conn = first as ChatConn
                val onClick = second as () -> Unit
                compose(composer) { ChatStatus(conn, onClick) }
            }
            4 -> {
                val info = first as GroupInfo
                val onChange = second as (Int) -> Unit
                compose(composer) { JoinCostRow(info, onChange) }
            }
            5 -> {
                val message = first as ChatMessage
                val colors = second as BubbleColors
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The displayed string is message.text passed through shownText, and the
                    // colour comes from the captured BubbleColors.
                    compose(composer) { Text(shownText(message.text), color = Color(colors.fg.toULong()), style = MaterialTheme.typography.bodyLarge) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val onAccept = first as () -> Unit
                val onDecline = second as () -> Unit
                compose(composer) { RequestBar(onAccept, onDecline) }
            }
            else -> {
                val option = second as String
                val selected = first as State<*>
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Every variant outside 0 to 6 renders this. The button is selected only when
                    // the state's value equals option, and a null value never matches. Because
                    // onClick is null, the button cannot change the selection itself.
                    compose(composer) { RadioButton((selected.value as String?) == option, null) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
