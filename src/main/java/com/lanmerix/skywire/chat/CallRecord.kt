package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

/**
 * One entry in call history.
 */
@Serializable
data class CallRecord(
    val peer: String = "",
    val direction: String = "",
    val outcome: String = "",
    val at: String = "",
    val seconds: Long = 0,
)
