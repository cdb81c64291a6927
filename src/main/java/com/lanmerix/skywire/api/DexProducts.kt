/*
 * Keeps products as raw JSON elements; a missing key decodes to null.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class DexProducts(val products: List<JsonElement>? = null)
