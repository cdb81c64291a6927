/*
 * Serializable country and region pair, both defaulting to empty.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

@Serializable
data class GeoInfo(
    val country: String = "",
    val region: String = "",
) {
    /**
     * Country-only construction leaves region blank.
     */
    constructor(country: String) : this(country, "")
}
