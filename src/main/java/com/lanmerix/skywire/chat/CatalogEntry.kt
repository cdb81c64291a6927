package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One entry of the peer catalog.
 */
@Serializable
data class CatalogEntry(
    val id: String = "",
    val name: String = "",
    val kind: String = "",
    val policy: String = "",
    @SerialName("price_hint") val priceHint: String = "",
    val address: String = "",
)
