/*
 * Implements WalletCore for a single EVM address paying either ether or one token. Balances,
 * nonce, gas price and gas estimates come over JSON-RPC through rpc and quantity, and history
 * comes from an indexer when one is set. buildTx reads pending balances and nonce, prices gas at a
 * fee level and packs the transfer into a Draft. signTx rederives the key, RLP-encodes the fields
 * with the chain id, signs their Keccak hash and appends v, r and s. Values cross between chain
 * and wallet units through unit and ethUnit. lastGasPrice, written by feePresets and buildTx,
 * feeds estimateMax.
 */
package com.lanmerix.wallet.eth

import com.lanmerix.wallet.AddressBook
import com.lanmerix.wallet.Bip32
import com.lanmerix.wallet.Bip39
import com.lanmerix.wallet.ExtendedPublicKeys
import com.lanmerix.wallet.FeeLevel
import com.lanmerix.wallet.FeePresets
import com.lanmerix.wallet.InputKey
import com.lanmerix.wallet.KeySource
import com.lanmerix.wallet.NodeHttp
import com.lanmerix.wallet.NodeInfo
import com.lanmerix.wallet.NodeProblem
import com.lanmerix.wallet.PlannedOutput
import com.lanmerix.wallet.Recipient
import com.lanmerix.wallet.Secp256k1
import com.lanmerix.wallet.SignedTx
import com.lanmerix.wallet.TxPlan
import com.lanmerix.wallet.TxRecord
import com.lanmerix.wallet.WalletBalance
import com.lanmerix.wallet.WalletCore
import com.lanmerix.wallet.WalletException
import com.lanmerix.wallet.hexToBytes
import com.lanmerix.wallet.toHex
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient

/**
 * ETH, or the ERC-20 token at [contract], over an EVM node's JSON-RPC at the first of
 * [nodeUrls]; history from an Etherscan-style [indexerUrl] when there is one. One address per
 * wallet, `m/44'/60'/0'/0/0`. Amounts are in units of 10^-[exponent] of the coin (the token has
 * [tokenDecimals] on chain, ETH 18); fees are in units of 10^-[ethExponent] ETH. Transactions
 * are legacy EIP-155 ones for [chainId].
 */
class EvmWalletCore(
    nodeUrls: List<String>,
    private val exponent: Int,
    private val contract: String? = null,
    tokenDecimals: Int? = null,
    private val indexerUrl: String? = null,
    private val ethExponent: Int = exponent,
    private val chainId: Long = 1,
    private val client: OkHttpClient = NodeHttp.client(nodeUrls),
) : WalletCore {
    private val base = nodeUrls.first().trimEnd('/')
    /**
     * Chain units per wallet unit. For example, ETH with exponent 6 gives 10^12 wei per unit, and
     * a token with 6 decimals and exponent 6 gives 1. A negative power throws ArithmeticException,
     * so exponent can't exceed the chain decimals.
     */
    private val unit = BigInteger.TEN.pow((if (contract != null) tokenDecimals ?: exponent else 18) - exponent)
    /**
     * Wei per fee unit; ethExponent 9 makes fees gwei.
     */
    private val ethUnit = BigInteger.TEN.pow(18 - ethExponent)

    /**
     * Written in suspend calls and read by the non-suspending estimateMax. It stays null until a
     * gas price has been fetched, and estimateMax then treats the fee as zero.
     */
    @Volatile
    private var lastGasPrice: BigInteger? = null

    /** The unsigned transaction of a plan. */
    private class Draft(
        val from: String, val nonce: BigInteger, val gasPrice: BigInteger, val gasLimit: BigInteger,
        val to: String, val value: BigInteger, val data: ByteArray,
    )

    /**
     * Posts one JSON-RPC 2.0 request with id 1. A non-null error becomes NodeRejected carrying its
     * message, and a missing result becomes JsonNull.
     */
    private suspend fun rpc(method: String, vararg params: JsonElement): JsonElement {
        val body = buildJsonObject {
            put("jsonrpc", "2.0"); put("id", 1); put("method", method); put("params", JsonArray(params.toList()))
        }.toString()
        val answer = NodeHttp.json.parseToJsonElement(NodeHttp.call(client, base, "POST", body)).jsonObject
        answer["error"]?.takeIf { it !is JsonNull }?.let {
            throw WalletException.NodeRejected(it.jsonObject["message"]?.jsonPrimitive?.content ?: it.toString())
        }
        return answer["result"] ?: JsonNull
    }

    /**
     * Quantities are hex strings, and a bare "0x" parses as 0. A JsonNull result has content
     * "null", which fails the hex parse.
     */
    private suspend fun quantity(method: String, vararg params: JsonElement): BigInteger =
        BigInteger(rpc(method, *params).jsonPrimitive.content.removePrefix("0x").ifEmpty { "0" }, 16)

    private fun hex(n: BigInteger) = JsonPrimitive("0x" + n.toString(16))

    private suspend fun ethBalance(address: String, block: String) = quantity("eth_getBalance", JsonPrimitive(address), JsonPrimitive(block))

    // balanceOf(address) on the token contract
    private suspend fun tokenBalance(address: String, block: String) = quantity(
        "eth_call",
        buildJsonObject { put("to", contract); put("data", "0x70a08231" + word(hexToBytes(address.removePrefix("0x")))) },
        JsonPrimitive(block),
    )

    /**
     * block is a tag such as latest or pending, passed to the node unchanged.
     */
    private suspend fun coinBalance(address: String, block: String) =
        if (contract != null) tokenBalance(address, block) else ethBalance(address, block)

    /**
     * The seed, master key and full PATH are rederived on every call.
     */
    private fun key(source: KeySource): Bip32.ExtKey = Bip32.derive(Bip32.master(Bip39.toSeed(source.mnemonic, source.passphrase)), PATH)

    override fun validateSeed(seed: String): Boolean = Bip39.validate(seed)

    override suspend fun nodeInfo(): NodeInfo {
        val id = quantity("eth_chainId").toLong()
        val height = quantity("eth_blockNumber").toLong()
        val version = rpc("web3_clientVersion").jsonPrimitive.content
        val peers = quantity("net_peerCount").toInt()
        // True only when the node answers a plain false; a sync-progress object gives false.
        val syncing = rpc("eth_syncing").let { it is JsonPrimitive && !it.boolean }
        return NodeInfo("Ethereum", "ETH", version, height, null, null, null,
            if (id != chainId) NodeProblem.WRONG_CHAIN else null, peers, syncing)
    }

    /** The node's gas price, in gwei, at the three levels. */
    override suspend fun feePresets(): FeePresets {
        val price = quantity("eth_gasPrice").also { lastGasPrice = it }
        // Rounds the levelled price up to whole gwei. For example, 12.3 gwei at FAST is 15.375 and
        // becomes 16.
        fun gwei(level: FeeLevel) = level(price, level).add(GWEI.subtract(BigInteger.ONE)).divide(GWEI).toInt()
        return FeePresets(gwei(FeeLevel.SLOW), gwei(FeeLevel.NORMAL), gwei(FeeLevel.FAST))
    }

    /**
     * At most one address, whatever count is asked for, and no change chain.
     */
    override fun deriveAddresses(keys: KeySource, externalCount: Int, internalCount: Int): AddressBook =
        AddressBook(if (externalCount > 0) listOf(address(key(keys).publicKey())) else emptyList(), emptyList())

    override suspend fun balance(book: AddressBook): WalletBalance {
        val perAddress = LinkedHashMap<String, ULong>()
        var confirmed = 0L
        var predicted = 0L
        for (a in book.receive) {
            // Balances are divided into wallet units, dropping any remainder below one unit.
            // confirmed reads the latest block; predicted and the per-address value read the
            // pending state.
            confirmed += coinBalance(a, "latest").divide(unit).toLong()
            val pending = coinBalance(a, "pending").divide(unit).toLong()
            predicted += pending
            perAddress[a] = pending.toULong()
        }
        return WalletBalance(confirmed, predicted, null, 0, perAddress)
    }

    override suspend fun history(book: AddressBook): List<TxRecord> {
        val indexer = indexerUrl?.trimEnd('/') ?: return emptyList()
        // A separate failover client that points only at the indexer.
        val http = NodeHttp.client(listOf(indexer))
        val own = book.receive.map { it.lowercase() }.toSet()
        return own.flatMap { a ->
            val url = "$indexer?module=account&action=" +
                (if (contract != null) "tokentx&contractaddress=$contract" else "txlist") + "&address=$a"
            val answer = NodeHttp.json.parseToJsonElement(NodeHttp.call(http, url)).jsonObject
            (answer["result"] as? JsonArray ?: JsonArray(emptyList())).map { e ->
                val t = e.jsonObject
                // Missing fields read as empty strings, which the parsers below turn into zero
                // defaults.
                fun s(name: String) = t[name]?.jsonPrimitive?.content.orEmpty()
                val from = s("from").lowercase()
                val to = s("to").lowercase()
                // A transfer between own addresses counts as outgoing.
                val incoming = to in own && from !in own
                val confirmations = s("confirmations").toLongOrNull() ?: 0
                // The fee is gasUsed times gasPrice in fee units, given only for outgoing entries.
                // For a token, value is the token amount in wallet units.
                TxRecord(
                    s("hash"), incoming, BigInteger(s("value").ifEmpty { "0" }).divide(unit).toLong(),
                    if (incoming) from else to, s("timeStamp").toLongOrNull() ?: 0, confirmations > 0, confirmations,
                    if (!incoming) (s("gasUsed").toBigIntegerOrNull() ?: BigInteger.ZERO)
                        .multiply(s("gasPrice").toBigIntegerOrNull() ?: BigInteger.ZERO).divide(ethUnit).toLong().toULong() else null,
                    listOf(a),
                )
            }
        }.distinctBy { it.txid }.sortedWith(compareBy<TxRecord> { it.confirmed }.thenByDescending { it.timestamp })
    }

    /** One address per wallet: nothing to discover. */
    override suspend fun scanUsed(source: KeySource): Pair<Int, Int> = 1 to 0

    override fun estimateMax(balance: WalletBalance, hours: Int?): ULong {
        // A token send doesn't spend the token on gas, so nothing is subtracted. For ETH the fee
        // is 21 000 gas at the last fetched price, converted with unit.
        val fee = if (contract != null) 0L else (lastGasPrice ?: BigInteger.ZERO).multiply(TRANSFER_GAS).divide(unit).toLong()
        return (balance.confirmed - fee).coerceAtLeast(0).toULong()
    }

    /**
     * [from] is the destination of the one transfer an EVM transaction makes; [coins] 0 sends the
     * whole balance (for ETH less the fee). The gas price is the node's at [feeLevel].
     */
    override suspend fun buildTx(
        source: KeySource, book: AddressBook, from: String, coins: Long,
        hours: Int?, autoHours: Boolean, changeAddress: String?,
        ignoredKeys: Set<InputKey>,
        sourceSpendableAtPreparing: ULong?,
        outputs: ArrayList<PlannedOutput>,
        memo: String?,
        feeRate: BigDecimal,
        feeLevel: FeeLevel,
    ): TxPlan {
        checkAddress(from)
        // One transfer per transaction, so further outputs are refused.
        if (outputs.isNotEmpty()) throw WalletException.BadTransaction("an EVM transaction pays one destination")
        if (coins < 0) throw WalletException.InvalidAmount("amount must not be negative")
        val sender = book.receive.firstOrNull() ?: throw WalletException.NotInWallet("no address")
        // Pending state is read so that sends not yet mined already count against the balance and
        // the nonce.
        val ethBal = ethBalance(sender, "pending")
        val coinBal = if (contract != null) tokenBalance(sender, "pending") else ethBal
        val nonce = quantity("eth_getTransactionCount", JsonPrimitive(sender), JsonPrimitive("pending"))
        // Also stored so that a later estimateMax uses the newest node price.
        val gasPrice = level(quantity("eth_gasPrice").also { lastGasPrice = it }, feeLevel)
        // coins 0 means everything: the whole token balance for a token, while for ETH the amount
        // is replaced below once the fee is known.
        var amount = if (coins == 0L) coinBal else BigInteger.valueOf(coins).multiply(unit)
        val to = contract ?: from
        // Token call data is four fixed bytes followed by the recipient and the amount as 32-byte
        // words; an ETH send carries none.
        fun data(value: BigInteger) = if (contract == null) ByteArray(0)
        else hexToBytes("a9059cbb" + word(hexToBytes(from.removePrefix("0x"))) + word(value.toByteArray()))
        // Gas is estimated with value 0x0 for ETH whatever the amount, and with the real call data
        // for a token.
        val gasLimit = quantity("eth_estimateGas", buildJsonObject {
            put("from", sender); put("to", to)
            if (contract == null) put("value", "0x0")
            put("data", "0x" + toHex(data(amount)))
        })
        val fee = gasPrice.multiply(gasLimit)
        // Send-all ETH pays the balance minus gasPrice × gasLimit. For example, 1 ETH with 21 000
        // gas at 20 gwei sends 1 − 0.00042 ETH.
        if (contract == null && coins == 0L) amount = ethBal.subtract(fee)
        // The amount must be positive and within the coin balance. ETH must then cover amount plus
        // fee for ether, or the fee alone for a token.
        if (amount.signum() <= 0 || amount > coinBal) throw WalletException.InsufficientBalance()
        if ((if (contract == null) amount.add(fee) else fee) > ethBal) throw WalletException.InsufficientGas("not enough ETH to pay for gas")
        val value = if (contract == null) amount else BigInteger.ZERO
        // Plan figures are truncated into wallet and fee units; the Draft keeps the exact chain
        // values.
        val units = amount.divide(unit).toLong()
        return TxPlan(
            from, units, fee.divide(ethUnit).toLong(), 0, null, null, gasPrice.divide(GWEI).toInt(),
            Draft(sender, nonce, gasPrice, gasLimit, to, value, data(amount)), listOf(Recipient(from, units, null)), null,
        )
    }

    override fun signTx(source: KeySource, plan: TxPlan): SignedTx {
        val d = plan.payload as Draft
        val key = key(source)
        // The seed must reproduce the Draft's sender.
        if (address(key.publicKey()) != d.from) throw WalletException.NotInWallet(d.from)
        val fields = listOf(Rlp.of(d.nonce), Rlp.of(d.gasPrice), Rlp.of(d.gasLimit),
            Rlp.Str(hexToBytes(d.to.removePrefix("0x"))), Rlp.of(d.value), Rlp.Str(d.data))
        val id = BigInteger.valueOf(chainId)
        // The signing hash covers the six fields plus chain id, 0 and 0, as EIP-155 prescribes.
        val sig = Secp256k1.sign(Secp256k1.keccak256(Rlp.encode(Rlp.Lst(fields + listOf(Rlp.of(id), Rlp.of(BigInteger.ZERO), Rlp.of(BigInteger.ZERO))))), key.key)
        // v = chainId × 2 + 35 + recId, so on chain 1 it is 37 or 38.
        val v = id.multiply(BigInteger.TWO).add(BigInteger.valueOf(35L + sig.recId))
        val raw = Rlp.encode(Rlp.Lst(fields + listOf(Rlp.of(v), Rlp.of(sig.r), Rlp.of(sig.s))))
        // The transaction hash is Keccak-256 of the signed RLP.
        return SignedTx(toHex(raw), "0x" + toHex(Secp256k1.keccak256(raw)))
    }

    override suspend fun broadcast(signed: SignedTx): String = broadcastRaw(signed.rawHex)

    /**
     * Accepts hex with or without 0x and always sends it prefixed.
     */
    override suspend fun broadcastRaw(rawHex: String): String =
        rpc("eth_sendRawTransaction", JsonPrimitive("0x" + rawHex.trim().removePrefix("0x"))).jsonPrimitive.content

    override fun extendedPublicKeys(source: KeySource): ExtendedPublicKeys {
        // The account key sits at the first three PATH levels, m/44'/60'/0'. The receive chain is
        // its child 0, and there is no change chain.
        val account = Bip32.derive(Bip32.master(Bip39.toSeed(source.mnemonic, source.passphrase)), PATH.copyOfRange(0, 3))
        return ExtendedPublicKeys(account.serializePublic(Bip32.XPUB), Bip32.ckdPriv(account, 0).serializePublic(Bip32.XPUB), null)
    }

    companion object {
        /**
         * Int.MIN_VALUE sets the top bit, which marks the index as hardened for ckdPriv.
         */
        private val PATH = intArrayOf(Int.MIN_VALUE or 44, Int.MIN_VALUE or 60, Int.MIN_VALUE, 0, 0)
        private val GWEI = BigInteger.TEN.pow(9)
        private val TRANSFER_GAS = BigInteger.valueOf(21_000)

        // SLOW 90 %, NORMAL 100 %, FAST 125 % of the node's price
        private fun level(price: BigInteger, level: FeeLevel): BigInteger = when (level) {
            // Integer division truncates, so SLOW rounds down.
            FeeLevel.SLOW -> price.multiply(BigInteger.valueOf(9)).divide(BigInteger.TEN)
            FeeLevel.NORMAL -> price
            FeeLevel.FAST -> price.multiply(BigInteger.valueOf(5)).divide(BigInteger.valueOf(4))
        }

        // 32-byte big-endian word, as hex
        private fun word(bytes: ByteArray): String {
            // Longer inputs keep their last 32 bytes, which drops a sign byte from
            // BigInteger.toByteArray; shorter ones are left-padded with zeros.
            val b = if (bytes.size > 32) bytes.copyOfRange(bytes.size - 32, bytes.size) else bytes
            return toHex(ByteArray(32 - b.size) + b)
        }

        /** EIP-55 checksummed address of a public key. */
        @JvmStatic
        fun address(publicKey: ByteArray): String {
            // A compressed key is expanded first. The prefix byte is dropped before hashing, and
            // the address is the last 20 bytes of the hash.
            val uncompressed = if (publicKey.size == 33) Secp256k1.decompress(publicKey) else publicKey
            return checksummed(toHex(Secp256k1.keccak256(uncompressed.copyOfRange(1, 65)).copyOfRange(12, 32)))
        }

        private fun checksummed(lower: String): String {
            val hash = toHex(Secp256k1.keccak256(lower.toByteArray()))
            // Each hex letter is upper-cased when the matching hex digit of the Keccak hash of the
            // lowercase address is 8 or above.
            return "0x" + lower.mapIndexed { i, c -> if (c.isLetter() && hash[i] >= '8') c.uppercaseChar() else c }.joinToString("")
        }

        private fun checkAddress(address: String) {
            val body = address.removePrefix("0x")
            // All-lowercase and all-uppercase bodies pass without a checksum; mixed case must
            // match the checksummed form exactly, prefix included.
            val ok = address.startsWith("0x") && body.length == 40 && body.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' } &&
                (body == body.lowercase() || body == body.uppercase() || checksummed(body.lowercase()) == address)
            if (!ok) throw WalletException.InvalidAddress()
        }
    }
}
