package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.api.MailSummary
import com.lanmerix.skywire.api.MailSendResult
import com.lanmerix.skywire.api.MailStatus
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.MailContact

/**
 * Immutable snapshot of the mail screen; changes produce a new instance via copy.
 */
data class MailUiState(
    val coreState: CoreState,
    val apiUp: Boolean,
    val status: MailStatus?,
    val folder: String,
    val inbox: List<MailSummary>?,
    val sent: List<MailSummary>?,
    val error: String?,
    /** Message currently being read. */
    val open: OpenMail?,
    val draft: MailDraft?,
    val sending: Boolean,
    val lastSend: MailSendResult?,
    val settingsOpen: Boolean,
    val busy: Boolean,
    val selection: Set<String>,
    /** Address book entries. */
    val contacts: List<MailContact>,
    val contactsOpen: Boolean,
    /** User-facing message; null when none. */
    val notice: String?,
) {
    // Falls back to 10 MiB when the server reports no positive limit.
    val messageLimit: Long
        get() = status?.limits?.maxMessageSize?.takeIf { it > 0L }
            ?: 10485760L

    /**
     * Only the exact folder name "Sent" selects the sent list; any other value falls back to the
     * inbox, and a null list is passed through as is.
     */
    val messages: List<MailSummary>?
        get() = if (folder == "Sent") sent else inbox
}
