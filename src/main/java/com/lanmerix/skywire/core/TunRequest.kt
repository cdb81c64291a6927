/*
 * Serializable request; every field defaults to empty or zero, so input may omit any of them.
 */
package com.lanmerix.skywire.core

import kotlinx.serialization.Serializable

@Serializable
data class TunRequest(
    val op: String = "",
    val addr: String = "",
    val gateway: String = "",
    val mtu: Int = 0,
    val dns: String = "",
    val mode: String = "",
    val route: String = "",
)
