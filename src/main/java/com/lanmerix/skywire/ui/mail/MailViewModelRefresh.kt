package com.lanmerix.skywire.ui.mail

/** Refetches mail immediately. */
internal suspend fun MailViewModel.refresh() {
    // No runCatching wraps this call, unlike openMail.
    refreshNow()
}
