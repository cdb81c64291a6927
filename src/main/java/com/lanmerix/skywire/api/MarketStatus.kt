/*
 * Serializable market connection status; any field absent on decode takes its default: false or an
 * empty string.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarketStatus(
    val connected: Boolean = false,
    @SerialName("market_pk") val marketPk: String = "",
    @SerialName("market_name") val marketName: String = "",
)
