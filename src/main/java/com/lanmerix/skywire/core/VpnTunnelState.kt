package com.lanmerix.skywire.core

/**
 * What the VPN service reports about the TUNNEL itself: whether the service is
 * up, whether the tun interface exists and whether the DNS Forwarder is bound.
 */
data class VpnTunnelState(
    /** Foreground service process reachable. */
    val serviceUp: Boolean = false,
    /** The android.net.VpnService interface exists, i.e. traffic is being routed. */
    val established: Boolean = false,
    /** The DNS Forwarder is holding its port. */
    val skyDns: Boolean = false,
    /** The sky:: address of THIS device. */
    val address: String = "",
    /** Last VPN error, when there is one. */
    val error: String? = null,
)
