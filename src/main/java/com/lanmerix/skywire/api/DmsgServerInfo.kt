/*
 * Serializable server entry whose fields all have defaults, so absent keys decode as empty or
 * zero.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DmsgServerInfo(
    val pk: String = "",
    @SerialName("latency")
    val latencyNs: Long = 0,
    val carrier: String = "",
    val protocol: String = "",
)
