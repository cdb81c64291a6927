@file:JvmName("SkyDns")

package com.lanmerix.skywire.core

// Copies [vpnArgs] with any `--mesh-gateway` flag stripped, then re-appends
// the flag if [withMeshGateway] asks for it, so it never appears twice
fun vpnArgs(vpnArgs: List<String>, withMeshGateway: Boolean): List<String> {
    // This also drops the =value form: ["-v", "--mesh-gateway=x"] with true gives ["-v",
    // "--mesh-gateway"].
    val baseArgs = vpnArgs.filterNot { it == "--mesh-gateway" || it.startsWith("--mesh-gateway=") }
    return if (withMeshGateway) baseArgs + "--mesh-gateway" else baseArgs
}
