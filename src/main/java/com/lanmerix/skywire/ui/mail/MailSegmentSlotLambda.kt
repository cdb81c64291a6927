/*
 * Draws two rows of the mail screen from one lambda class, with [variant] deciding how [first] and
 * [second] are cast. Variant 0 fills a single choice segmented row with an inbox and a sent
 * segment. It marks one as selected from the folder name and routes clicks through remembered
 * MailScreenLambda17 handlers that wrap the folder change callback. Other variants draw the
 * selection bar: three TextButtons bound to the view model's select all, invert and clear methods,
 * enabled from the selection size and [maxSelect]. Every handler is cached in the composer's
 * remembered slots, which are read in a fixed order, so the sequence of remember calls must stay
 * the same on each recomposition.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import com.lanmerix.skywire.ui.chat.ChatHomeLambda27
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Variant 0: folder switch, with [first] the current folder and [second] the folder change callback.
 * Any other variant: selection bar, with [first] the view model and [second] the UI state.
 */
@Suppress("UNCHECKED_CAST")
class MailSegmentSlotLambda(
    val maxSelect: Int,
    val variant: Int,
    val first: Any,
    val second: Any
) :
    Function3<Any, GapComposer, Int, Unit> {
    override fun invoke(p1: Any, p2: GapComposer, p3: Int) {
        when (variant) {
            0 -> {
                val folder = first as String
                val onFolderChange = second as Function1<*, *>
                val wrapper = p1 as SingleChoiceSegmentedButtonRowScope
                var dirty = p3
                // When p3 carries no change information for the row scope, the scope is checked
                // with the composer and the result folded into dirty (4 for changed, 2 for
                // unchanged) before deciding whether to skip.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (p2.changed(wrapper)) 4 else 2
                }
                if (p2.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                    // Folder names are compared exactly, so "INBOX" and "Sent" select their
                    // segment and any other value leaves both unselected.
                    val inboxSelected = folder == "INBOX"
                    val inboxChanged = p2.changed(onFolderChange)
                    var onInbox = p2.rememberedValue()
                    // A new onFolderChange instance rebuilds the handler, so clicks always reach
                    // the latest callback; the sent segment below repeats this check.
                    if (inboxChanged || onInbox === Composer.Empty) {
                        onInbox = MailScreenLambda17(0, onFolderChange as (String) -> Unit)
                        p2.updateRememberedValue(onInbox)
                    }
                    // itemShape(0, 2) and itemShape(1, 2) give the first and last of two segments
                    // their outer rounded corners.
                    val inboxShape = compose(p2) { SegmentedButtonDefaults.itemShape(0, 2) }
                    // The inbox label is a remembered composable lambda created from
                    // ChatHomeLambda27 with [maxSelect], while the sent label is a static
                    // singleton.
                    val inboxLabel = compose(p2) { rememberComposableLambda(
                        -1132000101, true,
                        ChatHomeLambda27(maxSelect, 6)
                    ) }
                    val scopeChanged = dirty and 0xe
                    compose(p2) { wrapper.SegmentedButton(
                        inboxSelected, onInbox as () -> Unit, inboxShape,
                        label = inboxLabel as @Composable () -> Unit
                    ) }
                    val sentSelected = folder == "Sent"
                    val sentChanged = p2.changed(onFolderChange)
                    var onSent = p2.rememberedValue()
                    if (sentChanged || onSent === Composer.Empty) {
                        onSent = MailScreenLambda17(1, onFolderChange as (String) -> Unit)
                        p2.updateRememberedValue(onSent)
                    }
                    compose(p2) { wrapper.SegmentedButton(
                        sentSelected, onSent as () -> Unit,
                        SegmentedButtonDefaults.itemShape(1, 2),
                        label = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$1728625554`)
                    ) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            else -> {
                val model = first as MailViewModel
                val state = second as MailUiState
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                    val selectAllChanged = p2.changedInstance(model)
                    var onSelectAll = p2.rememberedValue()
                    if (selectAllChanged || onSelectAll === Composer.Empty) {
                        // Bound method references are rebuilt only when the composer sees a
                        // different model instance, so the TextButtons keep a stable onClick
                        // across recompositions.
                        onSelectAll = model::selectAll
                        p2.updateRememberedValue(onSelectAll)
                    }
                    // Select all is disabled once the selection reaches [maxSelect]; with
                    // maxSelect 100, 99 selected mails keep it enabled and 100 disable it.
                    compose(p2) { TextButton(onSelectAll as () -> Unit, enabled = state.selection.size < maxSelect, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_1583958063`)) }
                    val invertChanged = p2.changedInstance(model)
                    var onInvert = p2.rememberedValue()
                    if (invertChanged || onInvert === Composer.Empty) {
                        onInvert = model::invertSelection
                        p2.updateRememberedValue(onInvert)
                    }
                    compose(p2) { TextButton(onInvert as () -> Unit, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$234142970`)) }
                    val clearChanged = p2.changedInstance(model)
                    var onClear = p2.rememberedValue()
                    if (clearChanged || onClear === Composer.Empty) {
                        onClear = model::clearSelection
                        p2.updateRememberedValue(onClear)
                    }
                    // Clear is disabled on an empty selection, while invert above is enabled in
                    // every state.
                    compose(p2) { TextButton(onClear as () -> Unit, enabled = !state.selection.isEmpty(), content = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_193126759`)) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
        }
    }
}
