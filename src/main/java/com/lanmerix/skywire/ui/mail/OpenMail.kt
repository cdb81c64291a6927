package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.api.MailMessage
import com.lanmerix.skywire.api.MailSummary

/** The mail being read: its list entry, then the fetched [message] or the [error] of fetching it. */
data class OpenMail(
    val folder: String,
    val summary: MailSummary,
    val message: MailMessage? = null,
    val error: String? = null,
)
