/*
 * Serializable set of three strings, each empty by default, so decoding tolerates missing fields.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

@Serializable
data class BuildInfo(
        val version: String = "",
        val commit: String = "",
        val date: String = ""
)
