package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An attachment of a mail to send, its bytes in standard Base64. */
@Serializable
data class MailOutgoingAttachment(
    val name: String,
    @SerialName("content_type") val contentType: String,
    val data: String,
)
