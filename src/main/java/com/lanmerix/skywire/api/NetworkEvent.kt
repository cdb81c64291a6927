/*
 * Serializable network event; only event is required, while metered and ifname default to null.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

@Serializable
data class NetworkEvent(
    val event: String,
    val metered: Boolean? = null,
    val ifname: String? = null,
)
