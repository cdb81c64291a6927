package com.lanmerix.skywire.ui.mail

/**
 * Only delegates to loadContacts, with no state change of its own.
 */
internal suspend fun MailViewModel.openContacts() {
    loadContacts()
}
