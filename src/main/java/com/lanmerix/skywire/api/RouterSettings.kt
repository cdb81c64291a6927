/*
 * Serializable router options under snake_case JSON keys; absent keys decode to false, zero or an
 * empty list.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RouterSettings(
    @SerialName("force_local_routes") val forceLocalRoutes: Boolean = false,
    @SerialName("existing_tp_only") val existingTpOnly: Boolean = false,
    @SerialName("mux_routes") val muxRoutes: Int = 0,
    @SerialName("min_hops") val minHops: Int = 0,
    @SerialName("transport_preference") val transportPreference: List<String> = emptyList(),
    @kotlinx.serialization.Transient val forwardScanBeforeSnapshot: Int = 0,
)
