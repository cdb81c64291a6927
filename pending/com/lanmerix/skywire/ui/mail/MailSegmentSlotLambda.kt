package com.lanmerix.skywire.ui.mail

import androidx.compose.material3.CardKt
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonScopeWrapper
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.internal.Expect_jvmKt
import com.lanmerix.skywire.ui.chat.`ChatHomeKt$$ExternalSyntheticLambda27`
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Variant 0: folder switch, with [first] the current folder and [second] the folder change callback.
 * Any other variant: selection bar, with [first] the view model and [second] the UI state.
 */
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
                val wrapper = p1 as SingleChoiceSegmentedButtonScopeWrapper
                var dirty = p3
                // When the caller left both scope bits unset, they are filled in here: 4 if the
                // wrapper changed, 2 if not. The result feeds both the skip check and the flags
                // passed to each SegmentedButton.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (p2.changed(wrapper)) 4 else 2
                }
                // Mask 0x13 includes the scope bits, so a changed wrapper forces the body to run.
                if (p2.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                    // Only the exact folder "INBOX" selects this button, and only "Sent" selects
                    // the other. Any other folder leaves both unselected.
                    val inboxSelected = folder == "INBOX"
                    val inboxChanged = p2.changed(onFolderChange)
                    var onInbox = p2.rememberedValue()
                    if (inboxChanged || onInbox === Composer.Empty) {
                        // The inbox button builds its handler with 0 and the sent button with 1.
                        // Each handler is rebuilt when onFolderChange changes.
                        onInbox = `MailScreenKt$$ExternalSyntheticLambda17`(0, onFolderChange)
                        p2.updateRememberedValue(onInbox)
                    }
                    // The first argument is the button's index and the second is the button count,
                    // so the corners follow each button's position. Both calls must change
                    // together if a button is added.
                    val inboxShape = SegmentedButtonDefaults.itemShape(0, 2, p2)
                    // The label is remembered under a fixed key, so its lambda survives
                    // recomposition. It captures maxSelect.
                    val inboxLabel = Expect_jvmKt.rememberComposableLambda(
                        -1132000101,
                        `ChatHomeKt$$ExternalSyntheticLambda27`(maxSelect, 6),
                        p2
                    )
                    // Only the scope bits are forwarded, so each SegmentedButton knows whether the
                    // wrapper changed.
                    val scopeChanged = dirty and 0xe
                    CardKt.SegmentedButton(
                        wrapper, inboxSelected, onInbox as Function0<*>, inboxShape,
                        null, false, null, null, null, null, inboxLabel, p2, scopeChanged
                    )
                    val sentSelected = folder == "Sent"
                    val sentChanged = p2.changed(onFolderChange)
                    var onSent = p2.rememberedValue()
                    if (sentChanged || onSent === Composer.Empty) {
                        onSent = `MailScreenKt$$ExternalSyntheticLambda17`(1, onFolderChange)
                        p2.updateRememberedValue(onSent)
                    }
                    CardKt.SegmentedButton(
                        wrapper, sentSelected, onSent as Function0<*>,
                        SegmentedButtonDefaults.itemShape(1, 2, p2),
                        null, false, null, null, null, null,
                        `ComposableSingletons$MailScreenKt`.`lambda$1728625554`, p2, scopeChanged
                    )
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
                        // Method references are remembered and are refreshed only when the model
                        // instance changes.
                        onSelectAll = model::selectAll
                        p2.updateRememberedValue(onSelectAll)
                    }
                    CardKt.TextButton(
                        onSelectAll as Function0<*>, null, state.selection.size < maxSelect,
                        null, null, null,
                        `ComposableSingletons$MailScreenKt`.`_lambda$_1583958063`, p2, 805306368, 506
                    )
                    val invertChanged = p2.changedInstance(model)
                    var onInvert = p2.rememberedValue()
                    if (invertChanged || onInvert === Composer.Empty) {
                        onInvert = model::invertSelection
                        p2.updateRememberedValue(onInvert)
                    }
                    CardKt.TextButton(
                        onInvert as Function0<*>, null, false, null, null, null,
                        `ComposableSingletons$MailScreenKt`.`lambda$234142970`, p2, 805306368, 510
                    )
                    val clearChanged = p2.changedInstance(model)
                    var onClear = p2.rememberedValue()
                    if (clearChanged || onClear === Composer.Empty) {
                        onClear = model::clearSelection
                        p2.updateRememberedValue(onClear)
                    }
                    CardKt.TextButton(
                        onClear as Function0<*>, null, !state.selection.isEmpty(),
                        null, null, null,
                        `ComposableSingletons$MailScreenKt`.`_lambda$_193126759`, p2, 805306368, 506
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }
        }
    }
}
