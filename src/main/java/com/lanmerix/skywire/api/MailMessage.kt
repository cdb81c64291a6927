package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A whole mail. [fromVerified] says the visor checked that the sender's key owns the From address;
 * [peerPk] is the key the mail came from. Absent fields fall back to empty.
 */
@Serializable
data class MailMessage(
    val from: String = "",
    val to: String = "",
    val subject: String = "",
    val date: String = "",
    val text: String = "",
    @SerialName("message_id") val messageId: String = "",
    val attachments: List<MailAttachmentInfo> = emptyList(),
    @SerialName("from_verified") val fromVerified: Boolean = false,
    @SerialName("peer_pk") val peerPk: String = "",
)
