package com.lanmerix.skywire.ui.home

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.settings.SettingsScreenKt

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
        // Both branches take the same arguments and only kind 0 selects the prompt. ORing 1 into
        // changedFlags sets the bit that makes the callee recompose instead of skipping.
        when (kind) {
            0 -> HomeScreenKt.PermissionPrompt(title, text, confirmLabel, onConfirm, onDismiss, dismissLabel, p1, Updater.updateChangedFlags(changedFlags or 1), flags)
            else -> SettingsScreenKt.DestructiveDialog(title, text, confirmLabel, onConfirm, onDismiss, dismissLabel, p1, Updater.updateChangedFlags(changedFlags or 1), flags)
        }
    }
}
