package com.lanmerix.wallet

// The types WalletCore speaks in. Outputs, history entries and recipients are the records beside
// this file; a broadcast answers with the txid and coin control names an output by its key.

/** One spendable output: [UtxoRecord.uxid] is its key ("txid:vout" on BTC). */
typealias Utxo = UtxoRecord

typealias TxHistoryEntry = TxRecord

/** A further destination of a send. */
typealias PlannedOutput = Recipient

/** The [UtxoRecord.uxid] of an output. */
typealias InputKey = String

/** The txid the node accepted. */
typealias BroadcastResult = String

/** What signing a raw transaction costs: coin hours burned on Fiber, sats on BTC. */
class FeeInfo(val fee: Long)

/** One peer of a node. */
class PeerInfo(val address: String, val height: Long, val outgoing: Boolean)
