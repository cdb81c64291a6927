/*
 * Holds a market's currency lists decoded from JSON; an absent list stays null, unlike an empty
 * one.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DexCurrencies(
    val currencies: List<String>? = null,
    @SerialName("sell_coins")   val sellCoins: List<String>? = null,
    @SerialName("market_name")  val marketName: String = "",
)
