package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

/** One recipient of a sent mail: delivered [via] a network when [error] is empty. */
@Serializable
data class MailRecipient(
    val rcpt: String = "",
    val error: String = "",
    val via: String = "",
)
