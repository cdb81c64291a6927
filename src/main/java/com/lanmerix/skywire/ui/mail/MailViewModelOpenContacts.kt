/*
 * Routes the open-contacts action to the view model's loadContacts call.
 */
package com.lanmerix.skywire.ui.mail

internal fun onOpenContacts(model: MailViewModel) {
    model.openContacts()
}

internal suspend fun MailViewModel.openContacts() {
    loadContacts()
}
