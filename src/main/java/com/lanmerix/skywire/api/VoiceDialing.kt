/*
 * Holds a call's dialing state for kotlinx.serialization; the JSON key call_id maps to callId, and
 * absent keys take the defaults.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VoiceDialing(
    @SerialName("call_id") val callId: String = "",
    val peer: String = "",
    val state: String = "",
    val reason: String = "",
    val ringback: Boolean = false,
)
