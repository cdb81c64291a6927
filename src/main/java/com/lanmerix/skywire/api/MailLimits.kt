package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The mailbox's limits; 0 when the visor does not say. */
@Serializable
data class MailLimits(
    @SerialName("max_message_size") val maxMessageSize: Long = 0,
)
