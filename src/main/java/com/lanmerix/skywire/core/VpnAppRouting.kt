package com.lanmerix.skywire.core

/**
 * The VPN app routing: the mode, and the packages it applies to.
 */
data class VpnAppRouting(
    val mode: VpnAppMode,
    val only: Set<String>,
    val except: Set<String>,
) {
    /**
     * False only for [VpnAppMode.ONLY] with no package selected, where no app could reach the
     * tunnel.
     */
    val usable: Boolean
        get() = mode != VpnAppMode.ONLY || only.isNotEmpty()
}
