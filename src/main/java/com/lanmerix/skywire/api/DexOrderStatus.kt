/*
 * Decodes one order's status, with confirmation counts and payment details, mapping snake_case
 * JSON keys to camelCase properties.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key absent from the input decodes to an empty string or zero.
 */
@Serializable
data class DexOrderStatus(
    @SerialName("order_id") val orderId: String = "",
    val status: String = "",
    val confirmations: Int = 0,
    @SerialName("required_confirmations") val requiredConfirmations: Int = 0,
    @SerialName("payment_tx_hash") val paymentTxHash: String = "",
    @SerialName("paid_at") val paidAt: String = "",
)
