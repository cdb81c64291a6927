/*
 * A typed client for an Esplora HTTP API. Each call appends a path to the base URL and fetches it
 * through NodeHttp with the failover client. The JSON body is decoded into the nested serializable
 * classes, or a plain-text answer is trimmed. SerialName maps Esplora's snake_case fields, and
 * unknown fields are skipped because NodeHttp.json ignores them. Defaults let unconfirmed
 * transactions decode, since their status has no block height or time.
 */
package com.lanmerix.wallet.btc

import com.lanmerix.wallet.NodeHttp
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import okhttp3.OkHttpClient

/** The calls of an Esplora REST API that the BTC wallet makes, at the first of [nodeUrls]. */
class BtcEsploraClient(nodeUrls: List<String>, private val client: OkHttpClient = NodeHttp.client(nodeUrls)) {
    /**
     * The trailing slash is trimmed because every path below starts with one; an empty nodeUrls
     * makes first() throw.
     */
    private val base = nodeUrls.first().trimEnd('/')

    /**
     * prevout may be absent; BtcWalletCore then treats that input as not the wallet's, because a
     * null address is never in its own set.
     */
    @Serializable
    class Vin(val txid: String, val vout: Int, val prevout: Vout? = null)

    @Serializable
    class Vout(@SerialName("scriptpubkey_address") val address: String? = null, val value: Long)

    @Serializable
    class Status(
        val confirmed: Boolean,
        @SerialName("block_height") val height: Long? = null,
        @SerialName("block_time") val time: Long? = null,
    )

    @Serializable
    class Tx(val txid: String, val vin: List<Vin>, val vout: List<Vout>, val fee: Long = 0, val status: Status)

    @Serializable
    class Utxo(val txid: String, val vout: Int, val value: Long, val status: Status)

    /**
     * Totals in satoshis. The net balance is funded minus spent, reported separately for the chain
     * and the mempool.
     */
    @Serializable
    class Stats(
        @SerialName("funded_txo_sum") val funded: Long,
        @SerialName("spent_txo_sum") val spent: Long,
        @SerialName("tx_count") val txCount: Int,
    )

    @Serializable
    class AddressInfo(@SerialName("chain_stats") val chain: Stats, @SerialName("mempool_stats") val mempool: Stats)

    private suspend fun get(path: String) = NodeHttp.call(client, base + path)

    /**
     * The tip height comes back as plain text, so it is trimmed before toLong.
     */
    suspend fun tipHeight(): Long = get("/blocks/tip/height").trim().toLong()

    suspend fun blockHash(height: Long): String = get("/block-height/$height").trim()

    /** Fee rate in sat/vB by confirmation target in blocks. */
    suspend fun feeEstimates(): Map<String, Double> =
        NodeHttp.json.decodeFromString(MapSerializer(String.serializer(), Double.serializer()), get("/fee-estimates"))

    suspend fun address(address: String): AddressInfo =
        NodeHttp.json.decodeFromString(AddressInfo.serializer(), get("/address/$address"))

    suspend fun utxos(address: String): List<Utxo> =
        NodeHttp.json.decodeFromString(ListSerializer(Utxo.serializer()), get("/address/$address/utxo"))

    suspend fun txs(address: String): List<Tx> =
        NodeHttp.json.decodeFromString(ListSerializer(Tx.serializer()), get("/address/$address/txs"))

    /** Posts a raw transaction; answers its txid. */
    suspend fun broadcast(rawHex: String): String = NodeHttp.call(client, "$base/tx", "POST", rawHex.trim(), "text/plain").trim()
}
