package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Skychat 状态信息
 */
@Serializable
data class SkychatStatus(
    @SerialName("visor_pk") val visorPk: String = "",
    @SerialName("persistence_enabled") val persistence: Boolean = false,
    @SerialName("pairing_enabled") val pairing: Boolean = false
)
