/*
 * Listings plus market wallet under the market_wallet key; both have defaults, so JSON may omit
 * either.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DexListings(
    val listings: List<DexListing>? = null,
    @SerialName("market_wallet") val marketWallet: String = ""
)
