package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

/** What became of a sent mail: one entry per recipient, or an [error] for the whole mail. */
@Serializable
data class MailSendResult(
    val recipients: List<MailRecipient> = emptyList(),
    val error: String = "",
)
