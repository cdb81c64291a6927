package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A mail to send: recipients' addresses, subject, text, the message answered and the attachments. */
@Serializable
data class MailOutgoing(
    val to: List<String>,
    val cc: List<String>,
    val subject: String,
    val body: String,
    @SerialName("in_reply_to") val inReplyTo: String,
    val attachments: List<MailOutgoingAttachment>,
)
