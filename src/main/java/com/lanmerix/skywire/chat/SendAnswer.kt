/*
 * Serializable reply to a send, carrying a success flag and an id.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

@Serializable
data class SendAnswer(
    val ok: Boolean = true,
    val id: String = "",
)
