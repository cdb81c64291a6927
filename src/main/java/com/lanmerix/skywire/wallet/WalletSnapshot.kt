package com.lanmerix.skywire.wallet

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One reading of the wallet's on-chain state.
 *
 * Heavy fields (txs, perAddress) are kept as opaque [JsonElement]s.
 * fetchedAtMs/historyFetchedAtMs are local clock timestamps of when the
 * balance and the transaction history were last fetched.
 */
@Serializable
data class WalletSnapshot(
    // Confirmed balance.
    val confirmed: ULong = 0UL,
    // Forecast once every unconfirmed tx confirms.
    val predicted: ULong = 0UL,
    val hours: ULong? = null,
    // Number of spendable unspent outputs.
    val spendableOutputs: Int = 0,
    // Transactions of this wallet.
    val txs: List<JsonElement> = emptyList(),
    // Balances per address.
    val perAddress: Map<String, JsonElement> = emptyMap(),
    val fetchedAtMs: Long = 0L,
    val historyFetchedAtMs: Long = 0L,
)
