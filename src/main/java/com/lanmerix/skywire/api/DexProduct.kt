/*
 * Describes one serializable listing offered for sale, with its seller key, coin, amount, price
 * and payment currency, mapping snake_case JSON keys through SerialName.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key absent from the input falls back to an empty string or zero.
 */
@Serializable
data class DexProduct(
    val id: String = "",
    @SerialName("seller_pubkey") val sellerPubKey: String = "",
    @SerialName("sell_coin") val sellCoin: String = "",
    val amount: Double = 0.0,
    val price: Double = 0.0,
    @SerialName("payment_currency") val paymentCurrency: String = "",
    @SerialName("created_at") val createdAt: String = "",
)
