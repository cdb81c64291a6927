/*
 * Carries one group record through kotlinx.serialization.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as empty or false; two fields map to snake_case keys.
 */
@Serializable
data class ResolvedGroup(
    val id: String = "",
    val name: String = "",
    val kind: String = "",
    val policy: String = "",
    val mode: String = "",
    val banned: Boolean = false,
    @SerialName("host_pk") val hostPk: String = "",
    @SerialName("price_hint") val priceHint: String = "",
)
