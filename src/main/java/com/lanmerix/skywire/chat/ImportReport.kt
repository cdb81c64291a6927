package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Outcome of an import, as JSON.
 */
@Serializable
data class ImportReport(
    val error: String = "",
    val messages: Int = 0,
    @SerialName("group_messages") val groupMessages: Int = 0,
    val contacts: Int = 0,
    val duplicates: Int = 0,
    val persistence: Boolean? = null,
    val evicted: Int = 0,
    val expiring: Int = 0,
    val rejected: Int = 0,
)
