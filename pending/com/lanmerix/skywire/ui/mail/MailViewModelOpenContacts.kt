package com.lanmerix.skywire.ui.mail

internal fun onOpenContacts(model: MailViewModel) {
    // Delegates to the view model; no UI state is touched here.
    model.openContacts()
}
