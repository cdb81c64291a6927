package com.lanmerix.skywire.wallet

import kotlinx.serialization.Serializable

/**
 * One reading of the wallet's on-chain state.
 *
 * fetchedAtMs/historyFetchedAtMs are local clock timestamps of when the
 * balance and the transaction history were last fetched.
 */
@Serializable
data class WalletSnapshot(
    // Confirmed balance.
    @JvmField val confirmed: Long = 0L,
    // Forecast once every unconfirmed tx confirms.
    @JvmField val predicted: Long = 0L,
    val hours: ULong? = null,
    // Number of spendable unspent outputs.
    @JvmField val spendableOutputs: Int = 0,
    // Transactions of this wallet.
    @JvmField val txs: List<CachedTx> = emptyList(),
    // Balances per address.
    @JvmField val perAddress: Map<String, ULong> = emptyMap(),
    val fetchedAtMs: Long = 0L,
    val historyFetchedAtMs: Long = 0L,
)
