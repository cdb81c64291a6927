/*
 * Wraps a serializable list of orders, with orders left null when the key is absent.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

@Serializable
data class DexOrders(
    val orders: List<DexOrder>? = null,
)
