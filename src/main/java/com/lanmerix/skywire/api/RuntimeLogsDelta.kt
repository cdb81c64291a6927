/*
 * Serializable batch of runtime log lines; absent entries decode to null.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

@Serializable
data class RuntimeLogsDelta(
    val entries: List<String>? = null,
    val latest: Long = 0,
    val dropped: Long = 0,
)
