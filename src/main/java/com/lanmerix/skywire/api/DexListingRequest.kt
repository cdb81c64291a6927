/*
 * Listing payload whose four fields are all required; sellCoin and paymentCurrency use snake_case
 * JSON keys.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DexListingRequest(
    @SerialName("sell_coin") val sellCoin: String,
    val amount: Double,
    val price: Double,
    @SerialName("payment_currency") val paymentCurrency: String
)
