/*
 * Serializable holder for log lines and the timestamp read from key last_log_timestamp.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields missing from the input decode to their empty defaults.
 */
@Serializable
data class AppLogs(
    @SerialName("last_log_timestamp")
    val lastLogTimestamp: String = "",
    val logs: List<String> = listOf()
)
