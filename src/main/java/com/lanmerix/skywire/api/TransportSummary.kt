/*
 * Holds one transport record decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * properties.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds even when a key is absent.
 */
@Serializable
data class TransportSummary(
    val id: String = "",
    @SerialName("remote_pk")
    val remotePk: String = "",
    val type: String = "",
    @SerialName("latency_ms")
    val latencyMs: Double = 0.0
)
