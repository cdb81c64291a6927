package com.lanmerix.skywire.ui.mail

/**
 * The message being written. [to] and [cc] are the typed recipient fields (addresses split by
 * commas); [inReplyTo] is the message id answered, empty for a new mail; [skynet] sends over
 * skynet routes instead of dmsg.
 */
data class MailDraft(
    val to: String = "",
    val cc: String = "",
    val subject: String = "",
    val body: String = "",
    val attachments: List<DraftAttachment> = emptyList(),
    val inReplyTo: String = "",
    val skynet: Boolean = false,
)
