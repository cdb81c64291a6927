package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.core.MailContact

/** Marks the contact as the one being deleted. */
private class DeleteContactAction(
    private val contact: MailContact, private val deleting: MutableState<MailContact?>
) : () -> Unit {
    override fun invoke() {
        // A later tap replaces whichever contact was pending deletion before.
        this.deleting.value = this.contact
    }
}
