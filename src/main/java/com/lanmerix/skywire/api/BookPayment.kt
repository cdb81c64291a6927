/*
 * Serializable coin and address pair; decoding requires both, since neither has a default.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

@Serializable
data class BookPayment(
        val coin: String,
        val address: String
)
