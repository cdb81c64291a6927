package com.lanmerix.skywire.core

/**
 * The hotspot's state.
 */
data class VpnHotspotState(
    val serving: Boolean = false,
    /** Addresses the hotspot is reachable at. */
    val addresses: List<String> = emptyList(),
    /** Number of connected devices. */
    val devices: Int = 0,
    /** Last failure to show, or null. */
    val error: String? = null,
)
