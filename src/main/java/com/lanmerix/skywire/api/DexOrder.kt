/*
 * Holds one order as a serializable record, mapping the snake_case JSON keys to Kotlin properties
 * through @SerialName.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding a JSON object that omits a key gives an empty string
 * or zero for that field instead of failing. savedAt is a Long, while amount, price and
 * expectedPaymentAmount are Doubles.
 */
@Serializable
data class DexOrder(
    val id: String = "",
    val type: String = "",
    @SerialName("product_id") val productId: String = "",
    @SerialName("sell_coin") val sellCoin: String = "",
    val amount: Double = 0.0,
    val price: Double = 0.0,
    @SerialName("payment_currency") val paymentCurrency: String = "",
    @SerialName("expected_payment_amount") val expectedPaymentAmount: Double = 0.0,
    @SerialName("seller_wallet") val sellerWallet: String = "",
    val status: String = "",
    @SerialName("expires_at") val expiresAt: String = "",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("market_pk") val marketPk: String = "",
    @SerialName("market_name") val marketName: String = "",
    @SerialName("saved_at") val savedAt: Long = 0,
)
