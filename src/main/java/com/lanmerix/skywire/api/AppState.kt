package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A visor app (vpn-client, skysocks-client, skychat, skydex-client, skydns) as the visor reports it.
 * [status]: 0 stopped, 1 running, 2 errored, 3 starting.
 */
@Serializable
data class AppState(
    val name: String = "",
    val args: List<String> = emptyList(),
    val status: Int = 0,
    @SerialName("detailed_status") val detailedStatus: String = "",
    val autostart: Boolean = false,
    val port: Int = 0,
) {
    val running: Boolean get() = status == 1
}
