package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One live connection of a visor app, with its traffic counters. */
@Serializable
data class AppConnection(
    @SerialName("remote_pk") val remotePk: String = "",
    @SerialName("latency_ms") val latencyMs: Long = 0,
    @SerialName("bandwidth_sent") val bandwidthSent: Long = 0,
    @SerialName("bandwidth_received") val bandwidthReceived: Long = 0,
    @SerialName("upload_speed") val uploadSpeed: Long = 0,
    @SerialName("download_speed") val downloadSpeed: Long = 0,
    @SerialName("connection_seconds") val connectionSeconds: Long = 0,
)
