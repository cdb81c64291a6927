package com.lanmerix.skywire.ui.home

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.settings.DestructiveDialog

/** Recomposes either the permission prompt (kind 0) or the destructive settings dialog. */
class PromptOrDialogLambda(
    private val title: String,
    private val text: String,
    private val confirmLabel: String,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val dismissLabel: String,
    private val changedFlags: Int,
    private val flags: Int,
    private val kind: Int,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(
        p1: GapComposer,
        p2: Int,
    ) {
        // Both branches take the same arguments and only kind 0 selects the prompt.
        when (kind) {
            0 -> compose(p1) { PermissionPrompt(title, text, confirmLabel, onConfirm, onDismiss, dismissLabel) }
            else -> compose(p1) { DestructiveDialog(title, text, confirmLabel, onConfirm, onDismiss, dismissLabel) }
        }
    }
}
