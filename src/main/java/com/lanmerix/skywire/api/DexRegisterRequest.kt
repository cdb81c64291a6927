/*
 * Both properties lack defaults, so decoding fails unless both keys are present.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DexRegisterRequest(
    @SerialName("wallet_sky") val walletSky: String,
    val wallets: Map<String, String>
)
