package com.lanmerix.skywire.ui.mail

import kotlinx.coroutines.flow.update

/** Switches to the inbox, refreshes, then opens the pending link. */
internal suspend fun MailViewModel.openPendingLinkAfterRefresh() {
    mutable.update { it.copy(folder = "INBOX") }
    // The pending link opens only after this refresh finishes.
    refreshNow()
    openPendingLink()
}
