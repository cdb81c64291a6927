/*
 * Describes one DEX sell listing decoded from snake_case JSON keys: the coin and amounts offered,
 * payment currency, wallet, status, unparsed timestamp strings and transaction hash.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an object missing any key still decodes, giving empty strings,
 * zero amounts or false.
 */
@Serializable
data class DexListing(
    val id: String = "",
    @SerialName("sell_coin")         val sellCoin: String = "",
    val amount: Double = 0.0,
    @SerialName("expected_amount")   val expectedAmount: Double = 0.0,
    val price: Double = 0.0,
    @SerialName("payment_currency")  val paymentCurrency: String = "",
    val status: String = "",
    @SerialName("market_wallet")     val marketWallet: String = "",
    @SerialName("expires_at")        val expiresAt: String = "",
    @SerialName("created_at")        val createdAt: String = "",
    @SerialName("confirmed_at")      val confirmedAt: String = "",
    @SerialName("tx_hash")           val txHash: String = "",
    @SerialName("product_status")    val productStatus: String = "",
    val cancelable: Boolean = false,
)
