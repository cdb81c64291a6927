/*
 * Carries one search result through kotlinx.serialization.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode as empty or false; group_id maps to groupId.
 */
@Serializable
data class SearchHit(
    val peer: String = "",
    @SerialName("group_id") val groupId: String = "",
    val from: String = "",
    val outgoing: Boolean = false,
    val text: String = "",
    val ts: String = "",
)
