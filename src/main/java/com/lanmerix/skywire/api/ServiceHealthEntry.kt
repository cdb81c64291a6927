package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Service health entry.
 */
@Serializable
data class ServiceHealthEntry(
    val name: String = "",
    val status: String = "",
    @SerialName("latency_ms") val latencyMs: Double = 0.0,
    val transport: String = "",
    val error: String = ""
)
