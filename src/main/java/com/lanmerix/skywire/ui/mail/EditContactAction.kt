package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.core.MailContact

/** Marks the contact as the one being edited. */
private class EditContactAction(
    private val contact: MailContact, private val editing: MutableState<MailContact?>
) : () -> Unit {
    override fun invoke() {
        // A later tap replaces whichever contact was being edited before.
        this.editing.value = this.contact
    }
}
