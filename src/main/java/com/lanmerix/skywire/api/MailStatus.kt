package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

/**
 * The mailbox: whether it is switched on and running (else [reason]), the bytes it holds, its
 * limits and the keys allowed to write (everyone when empty).
 */
@Serializable
data class MailStatus(
    val running: Boolean = false,
    val enabled: Boolean = false,
    val reason: String = "",
    val usage: Long = 0,
    val limits: MailLimits = MailLimits(),
    val whitelist: List<String> = emptyList(),
)
