package com.lanmerix.wallet.lanmerix

/** The head of a Fiber chain: block height, its time (seconds) and hash, and the coin supply. */
class ChainInfo(
    val height: Long,
    val timestamp: Long,
    val blockHash: String,
    val currentSupply: String,
    val totalSupply: String,
)

/** An unconfirmed transaction in the node's pool; [mine] when it touches one of the wallet's addresses. */
class PendingInfo(
    val txid: String,
    val coins: Long,
    val receivedAt: Long,
    val mine: Boolean,
)
