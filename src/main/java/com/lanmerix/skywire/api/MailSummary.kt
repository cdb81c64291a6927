package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

/** One mail of a folder list; absent fields fall back to empty. */
@Serializable
data class MailSummary(
    val id: String = "",
    val from: String = "",
    val to: String = "",
    val subject: String = "",
    val date: String = "",
    val read: Boolean = false,
)
