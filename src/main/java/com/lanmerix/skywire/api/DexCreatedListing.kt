package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A newly created exchange listing, including the market wallet and expiry time.
 * Every field is optional and falls back to an empty or zero value.
 */
@Serializable
data class DexCreatedListing(
  @SerialName("listing_id") val listingId: String = "",
  @SerialName("sell_coin") val sellCoin: String = "",
  val amount: Double = 0.0,
  val commission: Double = 0.0,
  @SerialName("expected_amount") val expectedAmount: Double = 0.0,
  @SerialName("market_wallet") val marketWallet: String = "",
  @SerialName("expires_at") val expiresAt: String = "",
)
