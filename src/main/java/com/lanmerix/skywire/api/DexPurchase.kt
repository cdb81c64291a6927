/*
 * Maps a snake_case JSON purchase order onto Kotlin properties through SerialName annotations.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode as empty strings or 0.0; expiresAt stays an
 * unparsed string.
 */
@Serializable
data class DexPurchase(
    @SerialName("order_id")           val orderId: String = "",
    @SerialName("sell_coin")          val sellCoin: String = "",
    @SerialName("amount")             val amount: Double = 0.0,
    @SerialName("price")              val price: Double = 0.0,
    @SerialName("payment_currency")   val paymentCurrency: String = "",
    @SerialName("expected_payment_amount") val expectedPaymentAmount: Double = 0.0,
    @SerialName("seller_wallet")      val sellerWallet: String = "",
    @SerialName("expires_at")         val expiresAt: String = ""
)
