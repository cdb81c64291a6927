/*
 * Serializable approval flag plus blocked and requests string lists, which default to false and
 * empty.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

@Serializable
data class PrivacyState(
    val approval: Boolean = false,
    val blocked: List<String> = emptyList(),
    val requests: List<String> = emptyList()
)
