package com.lanmerix.skywire.wallet

import kotlinx.serialization.Serializable

/**
 * One transaction of a wallet as kept in its cached snapshot: the node's history entry, stored so
 * the list shows before the next fetch. [own] holds the wallet's addresses the transaction touched.
 */
@Serializable
data class CachedTx(
    val txid: String,
    @JvmField val incoming: Boolean,
    val amount: Long,
    val party: String,
    val timestamp: Long,
    val confirmed: Boolean,
    val confirmations: Long,
    val fee: ULong?,
    @JvmField val own: List<String>,
)
