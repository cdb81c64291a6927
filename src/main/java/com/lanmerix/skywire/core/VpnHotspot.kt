package com.lanmerix.skywire.core

/**
 * Heuristic: interface name prefixes we must NOT offer for sharing — phone data, the tunnel
 * itself, loopback, clat, etc.
 */
internal val NOT_HOTSPOT = listOf(
    "tun",      // tunnel itself — never forward
    "rmnet",    // LTE / cellular
    "ccmni",    // MediaTek cellular
    "v4-",      // stacked IPv4 interfaces
    "clat",     // IPv6 translation layer
    "dummy",
    "ppp",
    "seth",
    "ifb",
    "lo",
)

/**
 * True if [address] is an IPv4 literal inside RFC1918. Used by hotspotAddresses to decide
 * whether an address is worth offering for the hotspot.
 */
private fun isPrivateIpv4(address: String): Boolean {
    // This return exits isPrivateIpv4 itself, so any non-numeric part, as in "10.x.0.1", rejects
    // the whole address.
    val parts = address.split('.').map { it.toIntOrNull() ?: return false }
    if (parts.size != 4 || parts.any { it !in 0..255 }) return false
    return when {
        parts[0] == 10 -> true                              // 10.0.0.0/8
        parts[0] == 172 && parts[1] in 16..31 -> true       // 172.16.0.0/12
        parts[0] == 192 && parts[1] == 168 -> true          // 192.168.0.0/16
        else -> false
    }
}

/**
 * The private IPv4 addresses of the interfaces other devices can reach this phone on (Wi-Fi
 * hotspot, USB or Bluetooth tethering, the LAN), skipping the tunnel, cellular and loopback ones.
 */
fun hotspotAddresses(): List<String> =
    runCatching { java.net.NetworkInterface.getNetworkInterfaces()?.toList().orEmpty() }.getOrDefault(emptyList())
        .filter { nif -> runCatching { nif.isUp }.getOrDefault(false) && NOT_HOTSPOT.none { nif.name.startsWith(it) } }
        .flatMap { nif -> nif.inetAddresses.toList().mapNotNull { it.hostAddress } }
        .filter(::isPrivateIpv4)
