/*
 * Serializable service record; its pk is derived from the address, not stored.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

@Serializable
data class ServiceEntry(
    val address: String = "",
    val type: String = "",
    val geo: GeoInfo? = null,
    val version: String = "",
) {
    /**
     * Text before the first colon, so "ab:80" gives "ab"; with no colon, the whole address.
     */
    val pk: String get() = address.substringBefore(':')

    constructor(address: String, geo: GeoInfo?, version: String) : this(address, "", geo, version)
}
