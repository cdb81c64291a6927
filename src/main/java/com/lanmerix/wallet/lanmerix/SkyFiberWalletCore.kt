/*
 * Implements a wallet core for Fiber coins: it derives keys and addresses from a seed, reads
 * balances, outputs and history from the node, and builds, signs and broadcasts transactions.
 * Addresses come from deriveAddresses as an AddressBook, which balance, utxos, history and buildTx
 * then query against the node. buildTx returns a TxPlan whose payload is a private Draft;
 * unsignedHex and signTx read that Draft back. signRaw parses externally supplied unsigned bytes
 * into a Draft and signs it the same way. Only the base URL and HTTP client are kept, so every
 * query reaches the node afresh.
 */
package com.lanmerix.wallet.lanmerix

import com.lanmerix.wallet.AddressBook
import com.lanmerix.wallet.Base58
import com.lanmerix.wallet.Bip32
import com.lanmerix.wallet.Bip39
import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.ExtendedPublicKeys
import com.lanmerix.wallet.FeeInfo
import com.lanmerix.wallet.FeeLevel
import com.lanmerix.wallet.FeePresets
import com.lanmerix.wallet.Hashes
import com.lanmerix.wallet.InputKey
import com.lanmerix.wallet.KeySource
import com.lanmerix.wallet.NodeHttp
import com.lanmerix.wallet.NodeInfo
import com.lanmerix.wallet.NodeProblem
import com.lanmerix.wallet.PeerInfo
import com.lanmerix.wallet.PlannedOutput
import com.lanmerix.wallet.Recipient
import com.lanmerix.wallet.Secp256k1
import com.lanmerix.wallet.Secp256k1Kt
import com.lanmerix.wallet.SignedTx
import com.lanmerix.wallet.TxPlan
import com.lanmerix.wallet.TxRecord
import com.lanmerix.wallet.UtxoRecord
import com.lanmerix.wallet.WalletBalance
import com.lanmerix.wallet.WalletCore
import com.lanmerix.wallet.WalletException
import com.lanmerix.wallet.btc.BtcTxnKt
import com.lanmerix.wallet.hexToBytes
import com.lanmerix.wallet.toHex
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient

/**
 * SKY and custom Fiber coins, over a Fiber node's REST API at the first of [nodeUrls] (the others
 * are its failover).
 *
 * The node: `GET /node`, `/chain`, `/outputs?addrs=`, `/transactions?addrs=`, `/peers`, `/pending`;
 * `POST /inject {"rawtx"}` → `{"txid"}`; `DELETE /pending/{txid}`. Amounts are base units, coin
 * hours whole hours. A transaction burns at least 1/burnFactor of its input hours.
 *
 * Transaction bytes: 0x01, varint inputs + 32-byte uxids, varint outputs + (length-prefixed
 * address, u64 coins, u64 hours), varint memo length + UTF-8 memo; signed, one
 * 33-byte public key + 32-byte r + 32-byte s per input follows, over SHA-256 of the unsigned bytes.
 * The txid is SHA-256 of the signed bytes.
 */
class SkyFiberWalletCore(
    nodeUrls: List<String>,
    private val ticker: String,
    private val client: OkHttpClient = NodeHttp.client(nodeUrls),
) : WalletCore {
    /**
     * Only the first URL is used to build request paths; a trailing slash is stripped so paths
     * that start with "/" join cleanly.
     */
    private val base = nodeUrls.first().trimEnd('/')

    /**
     * The keys of one seed: on BIP44 `m/44'/8000'/0'/chain/index`; on the Standard line, where
     * any text is a seed, HMAC-SHA256 keyed with SHA-256 of the seed text over chain and index.
     */
    class ChainDeriver(val seed: KeySource) {
        // Built once, on first use; a Standard-line seed never computes it unless accountKey() is
        // called.
        private val account: Bip32.ExtKey by lazy(SkyFiberWalletCoreChainDeriverExternalSyntheticLambda0(this))

        // Each call derives from scratch, with no caching, so signing re-derives every input's
        // key.
        fun key(chain: Int, index: Int): ByteArray = when (seed.derivation) {
            Derivation.BIP44 -> Bip32.ckdPriv(Bip32.ckdPriv(account, chain), index).key
            Derivation.STANDARD -> {
                // A fresh Mac is created per call, so concurrent callers share no HMAC state.
                val mac = Mac.getInstance("HmacSHA256")
                mac.init(SecretKeySpec(Hashes.sha256(seed.mnemonic.toByteArray()), "HmacSHA256"))
                // The 5-byte message is the chain as one byte followed by the index as a
                // big-endian int (ByteBuffer's default order); for example, chain 1 and index 2
                // give 01 00 00 00 02.
                val k = BigInteger(1, mac.doFinal(ByteBuffer.allocate(5).put(chain.toByte()).putInt(index).array()))
                // The digest is read as an unsigned integer, reduced modulo the curve order and
                // padded to 32 bytes so it can serve as a private key.
                Secp256k1Kt.to32Bytes(k.mod(Secp256k1.n))
            }
        }

        // Derives indices 0 until count on the given chain, as compressed public keys turned into
        // addresses; count 0 gives an empty list.
        fun addresses(chain: Int, count: Int): List<String> =
            List(count) { address(Secp256k1.publicKey(key(chain, it), true)) }

        fun accountKey(): Bip32.ExtKey = account
    }

    @Serializable
    private class NodeJson(
        val coin: String, val version: String, val height: Long,
        @SerialName("burn_factor") val burnFactor: Int, val pubkey: String,
        val connections: Int, val synced: Boolean,
    )

    @Serializable
    private class ChainJson(
        val height: Long, val timestamp: Long, val hash: String,
        @SerialName("current_supply") val currentSupply: String,
        @SerialName("total_supply") val totalSupply: String,
    )

    @Serializable
    private class OutputJson(
        val uxid: String, val address: String, val coins: Long, val hours: Long,
        val confirmed: Boolean = true,
        @SerialName("spent_pending") val spentPending: Boolean = false,
    )

    @Serializable
    private class TxJson(
        val txid: String, val timestamp: Long, val confirmations: Long,
        val inputs: List<OutputJson>, val outputs: List<OutputJson>,
    )

    @Serializable
    private class PeerJson(val address: String, val height: Long, val outgoing: Boolean)

    @Serializable
    private class PendingJson(val txid: String, val received: Long, val inputs: List<OutputJson>, val outputs: List<OutputJson>)

    @Serializable
    private class TxidJson(val txid: String)

    /** An input with the key path that spends it. */
    private class Input(val out: UtxoRecord, val chain: Int, val index: Int)

    /** The unsigned transaction a [TxPlan] carries. */
    private class Draft(val inputs: List<Input>, val outputs: List<Recipient>, val memo: String?) {
        /**
         * signRaw reads this layout back with little-endian longs and the same varint rule, so the
         * two must change together.
         */
        fun bytes(): ByteArray {
            val b = ByteArrayOutputStream()
            b.write(1)
            BtcTxnKt.writeVarInt(b, inputs.size.toLong())
            inputs.forEach { b.write(hexToBytes(it.out.uxid)) }
            BtcTxnKt.writeVarInt(b, outputs.size.toLong())
            for (o in outputs) {
                // The address length goes out as a single byte, since write(Int) keeps only the
                // low 8 bits.
                b.write(o.address.length)
                b.write(o.address.toByteArray())
                BtcTxnKt.`writeU64_2TYgG_w`(b, o.amount)
                // An output without hours is written with 0 hours.
                BtcTxnKt.`writeU64_2TYgG_w`(b, (o.hours ?: 0uL).toLong())
            }
            // A null memo is written as length 0, which signRaw turns back into null.
            val memoBytes = memo.orEmpty().toByteArray()
            BtcTxnKt.writeVarInt(b, memoBytes.size.toLong())
            b.write(memoBytes)
            return b.toByteArray()
        }
    }

    /**
     * The path is appended to the base as is; callers must encode anything that needs it.
     */
    private suspend fun get(path: String) = NodeHttp.call(client, base + path)

    /**
     * An empty address set returns an empty list without contacting the node; addresses are joined
     * with commas, unencoded.
     */
    private suspend fun outputs(addrs: Collection<String>): List<OutputJson> =
        if (addrs.isEmpty()) emptyList()
        else NodeHttp.json.decodeFromString(ListSerializer(OutputJson.serializer()), get("/outputs?addrs=" + addrs.joinToString(",")))

    private suspend fun transactions(addrs: Collection<String>): List<TxJson> =
        if (addrs.isEmpty()) emptyList()
        else NodeHttp.json.decodeFromString(ListSerializer(TxJson.serializer()), get("/transactions?addrs=" + addrs.joinToString(",")))

    private suspend fun node(): NodeJson = NodeHttp.json.decodeFromString(NodeJson.serializer(), get("/node"))

    /**
     * Strict BIP39 check, while acceptsLegacySeed below takes any non-blank text for the Standard
     * line.
     */
    override fun validateSeed(seed: String): Boolean = Bip39.validate(seed)

    override fun takesAnySeed(): Boolean = true

    override fun acceptsLegacySeed(seed: String): Boolean = seed.isNotBlank()

    override suspend fun nodeInfo(): NodeInfo {
        val n = node()
        val problem = when {
            // The chain check comes first, so a node for another coin reports WRONG_CHAIN even
            // when it is also too old.
            n.coin != ticker -> NodeProblem.WRONG_CHAIN
            compareVersions(n.version, MIN_NODE_VERSION) < 0 -> NodeProblem.TOO_OLD
            else -> null
        }
        return NodeInfo(n.coin, n.coin, n.version, n.height, n.burnFactor, n.pubkey, null, problem, n.connections, n.synced)
    }

    /** Fiber coins burn coin hours; there is no fee rate to pick. */
    override suspend fun feePresets(): FeePresets =
        throw WalletException.BadTransaction("Fiber coins burn coin hours instead of a fee rate")

    override fun deriveAddresses(keys: KeySource, externalCount: Int, internalCount: Int): AddressBook {
        val deriver = ChainDeriver(keys)
        return AddressBook(deriver.addresses(0, externalCount), deriver.addresses(1, internalCount))
    }

    /**
     * The confirmed total counts confirmed outputs even when spent in the pool; the predicted
     * total drops pool-spent outputs but includes unconfirmed ones. Hours count only outputs that
     * are both confirmed and not pool-spent.
     */
    override suspend fun balance(book: AddressBook): WalletBalance {
        val outs = outputs(book.all())
        val live = outs.filter { !it.spentPending }
        val perAddress = LinkedHashMap<String, ULong>()
        // Every wallet address starts at zero, so unused addresses still appear in the map, in
        // book order.
        book.all().forEach { perAddress[it] = 0uL }
        live.forEach { perAddress[it.address] = (perAddress[it.address] ?: 0uL) + it.coins.toULong() }
        val spendable = live.filter { it.confirmed }
        return WalletBalance(
            outs.filter { it.confirmed }.sumOf { it.coins }, live.sumOf { it.coins },
            spendable.sumOf { it.hours }.toULong(), spendable.size, perAddress,
        )
    }

    /**
     * Only confirmed outputs not already spent by a pool transaction are returned; buildTx and
     * signRaw both rely on this set.
     */
    override suspend fun utxos(book: AddressBook): List<UtxoRecord> =
        outputs(book.all()).filter { it.confirmed && !it.spentPending }
            .map { UtxoRecord(it.uxid, it.address, it.coins, it.hours) }
            .sortedWith(SkyFiberWalletCoreUtxosInlinedSortedByDescending1())

    override suspend fun history(book: AddressBook): List<TxRecord> {
        val own = book.all().toSet()
        // Direction is judged by net flow: if the wallet's addresses receive more coins in outputs
        // than they spend in inputs, the transaction is incoming. For example, own inputs 10 and
        // own outputs 3 make an outgoing record of 7; equal sums count as outgoing with amount 0.
        return transactions(own).map { tx ->
            val inOwn = tx.inputs.filter { it.address in own }.sumOf { it.coins }
            val outOwn = tx.outputs.filter { it.address in own }.sumOf { it.coins }
            val incoming = outOwn > inOwn
            // The counterparty is the first foreign input (incoming) or output (outgoing), falling
            // back to the first one when every address is the wallet's own.
            val party = if (incoming) tx.inputs.firstOrNull { it.address !in own } ?: tx.inputs.firstOrNull()
            else tx.outputs.firstOrNull { it.address !in own } ?: tx.outputs.firstOrNull()
            // Burned hours are input hours minus output hours, and are reported only when the
            // wallet funded some input.
            val burned = tx.inputs.sumOf { it.hours } - tx.outputs.sumOf { it.hours }
            TxRecord(
                tx.txid, incoming, if (incoming) outOwn - inOwn else inOwn - outOwn, party?.address ?: "",
                tx.timestamp, tx.confirmations > 0, tx.confirmations, if (inOwn > 0) burned.toULong() else null,
                (tx.inputs + tx.outputs).map { it.address }.filter { it in own }.distinct(),
            )
        }.sortedWith(SkyFiberWalletCoreHistoryInlinedThenByDescending1(SkyFiberWalletCoreHistoryInlinedCompareBy1()))
    }

    /** Gap-limit scan of both chains: addresses are derived [GAP] at a time until [GAP] in a row are unused. */
    override suspend fun scanUsed(source: KeySource): Pair<Int, Int> {
        // The external count is raised to at least 1, so a fresh wallet still gets one receive
        // address; the change count may be 0.
        val deriver = ChainDeriver(source)
        return maxOf(scanChain(SkyFiberWalletCoreExternalSyntheticLambda0(deriver, 0)), 1) to
            scanChain(SkyFiberWalletCoreExternalSyntheticLambda0(deriver, 1))
    }

    // the count of addresses up to the last used one
    private suspend fun scanChain(derive: (Any?) -> Any?): Int {
        // Each pass queries the whole list that derive returns for count, finds one past the last
        // used position, and stops once the final GAP entries are unused. With GAP 20 and only
        // position 5 used: first pass count 20 gives last 6, which is above 0, so count becomes
        // 26; the next pass gives last 6 ≤ 6 and returns 6.
        var count = GAP
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val addrs = derive(count) as List<String>
            val used = transactions(addrs).flatMap { tx -> (tx.inputs + tx.outputs).map { it.address } }.toSet()
            val last = addrs.indexOfLast { it in used } + 1
            if (last <= count - GAP) return last
            count = last + GAP
        }
    }

    /**
     * The smaller of the confirmed and predicted totals, floored at zero, so pool-spent and
     * unconfirmed coins are both excluded.
     */
    override fun estimateMax(balance: WalletBalance, hours: Int?): ULong =
        minOf(balance.confirmed, balance.predicted).coerceAtLeast(0).toULong()

    /**
     * [from] is the destination; [outputs] are further ones. Inputs are the largest confirmed
     * outputs not in [ignoredKeys]; [coins] 0 with no further outputs sends them all. Without
     * explicit [hours] (or with [autoHours]) the recipients share [feeRate] of the hours left
     * after the burn, by coins; the rest goes to the change.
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
        // Sending everything applies only to a single destination with coins 0; in that case zero
        // amounts are not rejected.
        val sendAll = coins == 0L && outputs.isEmpty()
        var dests = listOf(Recipient(from, coins, hours?.toULong())) + outputs
        dests.forEach { checkAddress(it.address) }
        if (!sendAll && dests.any { it.amount <= 0 }) throw WalletException.InvalidAmount("amount must be above zero")
        // The burn factor is fetched from the node on every build, not cached.
        val burnFactor = node().burnFactor
        val candidates = utxos(book).filter { it.uxid !in ignoredKeys }
        val need = dests.sumOf { it.amount }
        val picked = if (sendAll) candidates else {
            var total = 0L
            // The check runs before each output is added, so outputs are taken until the running
            // total first reaches the need. For example, need 15 over outputs of 10, 8 and 5 picks
            // 10 and 8 (total 18) and stops before 5.
            candidates.takeWhile { (total < need).also { more -> if (more) total += it.coins } }
        }
        val total = picked.sumOf { it.coins }
        // This also rejects send-all when there are no candidates, since picked is then empty.
        if (picked.isEmpty() || total < need) throw WalletException.InsufficientBalance()
        if (sendAll) dests = listOf(dests[0].let { Recipient(it.address, total, it.hours) })
        val inHours = picked.sumOf { it.hours }
        if (inHours == 0L) throw WalletException.NoHoursToBurn("the chosen outputs hold no coin hours to burn")
        // The burn is the input hours divided by the burn factor, rounded up. For example, 100
        // hours with factor 3 burns (100+2)/3 = 34, leaving 66 to give out.
        val available = inHours - (inHours + burnFactor - 1) / burnFactor
        val sent = dests.sumOf { it.amount }
        if (autoHours || dests.all { it.hours == null }) {
            // The recipients' share is rounded down and split in proportion to coin amounts with
            // integer division. For example, 66 available at rate 0.5 gives a share of 33; amounts
            // of 3 and 1 out of 4 receive 24 and 8, and the leftover hour goes to change.
            val share = BigDecimal(available).multiply(feeRate).setScale(0, RoundingMode.DOWN).toLong()
            dests = dests.map { Recipient(it.address, it.amount, (share * it.amount / sent).toULong()) }
        } else if (dests.sumOf { (it.hours ?: 0uL).toLong() } > available) {
            throw WalletException.InsufficientHours("only $available coin hours can be sent after the burn")
        }
        val change = total - sent
        // Change keeps all available hours the recipients did not take.
        val changeHours = available - dests.sumOf { (it.hours ?: 0uL).toLong() }
        // Without an explicit change address, change returns to the address of the first picked
        // output.
        val changeTo = changeAddress?.also { checkAddress(it) } ?: picked[0].address
        // With no coin change there is no change output, so its hours are burned too; burned below
        // is computed from the final outputs, which covers that case.
        val all = if (change > 0) dests + Recipient(changeTo, change, changeHours.toULong()) else dests
        val inputs = picked.map { out ->
            val r = book.receive.indexOf(out.address)
            if (r >= 0) Input(out, 0, r) else Input(out, 1, book.change.indexOf(out.address))
        }
        val burned = inHours - all.sumOf { (it.hours ?: 0uL).toLong() }
        return TxPlan(
            dests[0].address, sent, burned, change, dests[0].hours, null, null,
            Draft(inputs, all, memo?.ifEmpty { null }), dests, if (change > 0) changeTo else null,
        )
    }

    /**
     * The payload must be the Draft built by buildTx of this class; any other payload fails the
     * cast.
     */
    override fun unsignedHex(plan: TxPlan): String = toHex((plan.payload as Draft).bytes())

    override fun signTx(source: KeySource, plan: TxPlan): SignedTx = sign(ChainDeriver(source), plan.payload as Draft)

    private fun sign(deriver: ChainDeriver, draft: Draft): SignedTx {
        val body = draft.bytes()
        // One hash over the unsigned bytes is signed by every input.
        val hash = Hashes.sha256(body)
        val out = ByteArrayOutputStream().apply { write(body) }
        for (input in draft.inputs) {
            val key = deriver.key(input.chain, input.index)
            val pub = Secp256k1.publicKey(key, true)
            // Each input's derived key must reproduce the output's address, so a stale or
            // mismatched book fails here instead of yielding a bad signature.
            if (input.index < 0 || address(pub) != input.out.address) throw WalletException.NotInWallet(input.out.address)
            val sig = Secp256k1.sign(hash, key)
            out.write(pub)
            // r and s are padded to 32 bytes each, giving the fixed 97-byte entry per input.
            out.write(Secp256k1Kt.to32Bytes(sig.r))
            out.write(Secp256k1Kt.to32Bytes(sig.s))
        }
        val raw = out.toByteArray()
        return SignedTx(toHex(raw), toHex(Hashes.sha256(raw)))
    }

    /** Signs the unsigned transaction [rawHex] with the keys of [book]'s addresses. */
    override suspend fun signRaw(source: KeySource, book: AddressBook, rawHex: String): Pair<SignedTx, FeeInfo> {
        val bad = WalletException.BadTransaction("not an unsigned Fiber transaction")
        // A string that is not valid hex makes buf null and is reported as the same
        // bad-transaction error.
        val buf = runCatching { ByteBuffer.wrap(hexToBytes(rawHex.trim())).order(ByteOrder.LITTLE_ENDIAN) }.getOrNull()
        if (buf == null || !buf.hasRemaining() || buf.get().toInt() != 1) throw bad
        // varint: one byte below 253, else 0xFD and two bytes
        fun count(): Int = (buf.get().toInt() and 0xff).let { if (it < 253) it else buf.getShort().toInt() and 0xffff }
        // Reading past the end in any field surfaces as BufferUnderflowException and is turned
        // into the same error.
        val (uxids, outs, memo) = try {
            Triple(
                List(count()) { ByteArray(32).also { b -> buf.get(b) }.let(::toHex) },
                List(count()) {
                    val address = String(ByteArray(buf.get().toInt()).also { b -> buf.get(b) })
                    Recipient(address, buf.getLong(), buf.getLong().toULong())
                },
                String(ByteArray(count()).also { b -> buf.get(b) }),
            )
        } catch (e: java.nio.BufferUnderflowException) {
            throw bad
        }
        // Inputs must be among the wallet's current spendable outputs, as utxos returns them, so
        // outputs spent in the pool or still unconfirmed are refused.
        val known = utxos(book).associateBy { it.uxid }
        val inputs = uxids.map { id ->
            val out = known[id] ?: throw WalletException.NotInWallet("output $id is not a spendable output of this wallet")
            val r = book.receive.indexOf(out.address)
            if (r >= 0) Input(out, 0, r) else Input(out, 1, book.change.indexOf(out.address))
        }
        // An empty memo becomes null so that Draft re-encodes the parsed bytes unchanged.
        val signed = sign(ChainDeriver(source), Draft(inputs, outs, memo.ifEmpty { null }))
        // The fee is input hours minus output hours, that is, the hours the transaction burns;
        // every parsed output has hours, so the non-null assertion holds.
        return signed to FeeInfo(inputs.sumOf { it.out.hours } - outs.sumOf { it.hours!!.toLong() })
    }

    override suspend fun broadcast(signed: SignedTx): String = broadcastRaw(signed.rawHex)

    override suspend fun broadcastRaw(rawHex: String): String {
        // The hex is trimmed and sent as the single rawtx field.
        val body = buildJsonObject { put("rawtx", rawHex.trim()) }.toString()
        return NodeHttp.json.decodeFromString(TxidJson.serializer(), NodeHttp.call(client, "$base/inject", "POST", body)).txid
    }

    override fun extendedPublicKeys(source: KeySource): ExtendedPublicKeys? {
        // Only BIP44 seeds have an account key; Standard-line seeds return null.
        if (source.derivation != Derivation.BIP44) return null
        val account = ChainDeriver(source).accountKey()
        // Returns the account key followed by its external chain 0 and internal chain 1 children,
        // each serialized as a public key.
        return ExtendedPublicKeys(
            account.serializePublic(Bip32.XPUB),
            Bip32.ckdPriv(account, 0).serializePublic(Bip32.XPUB),
            Bip32.ckdPriv(account, 1).serializePublic(Bip32.XPUB),
        )
    }

    suspend fun chainInfo(): ChainInfo {
        val c = NodeHttp.json.decodeFromString(ChainJson.serializer(), get("/chain"))
        return ChainInfo(c.height, c.timestamp, c.hash, c.currentSupply, c.totalSupply)
    }

    suspend fun peers(): List<PeerInfo> =
        NodeHttp.json.decodeFromString(ListSerializer(PeerJson.serializer()), get("/peers"))
            .map { PeerInfo(it.address, it.height, it.outgoing) }

    /** The node's unconfirmed transactions; those touching [own] addresses are marked mine. */
    suspend fun pending(own: Collection<String>): List<PendingInfo> =
        NodeHttp.json.decodeFromString(ListSerializer(PendingJson.serializer()), get("/pending")).map { p ->
            PendingInfo(p.txid, p.outputs.sumOf { it.coins }, p.received, (p.inputs + p.outputs).any { it.address in own })
        }

    suspend fun deletePending(txid: String) {
        // The txid is appended to the path unencoded; the response body is not read.
        NodeHttp.call(client, "$base/pending/$txid", "DELETE")
    }

    companion object {
        const val MIN_NODE_VERSION = "1.0.0"
        private const val GAP = 20

        /** Base58 of version byte 0, HASH160 of the public key and a 4-byte double SHA-256 checksum. */
        @JvmStatic
        fun address(publicKey: ByteArray): String {
            val payload = byteArrayOf(0) + Hashes.ripemd160(Hashes.sha256(publicKey))
            return Base58.encode(payload + Hashes.sha256(Hashes.sha256(payload)).copyOfRange(0, 4))
        }

        /**
         * A valid address decodes to 25 bytes: version 0, a 20-byte hash and a 4-byte checksum
         * over the first 21 bytes.
         */
        private fun checkAddress(address: String) {
            val raw = Base58.decode(address)
            if (raw == null || raw.size != 25 || raw[0].toInt() != 0 ||
                !Hashes.sha256(Hashes.sha256(raw.copyOfRange(0, 21))).copyOfRange(0, 4).contentEquals(raw.copyOfRange(21, 25))
            ) throw WalletException.InvalidAddress()
        }

        private fun compareVersions(a: String, b: String): Int {
            // Parts that are not numbers count as 0 and missing parts count as 0, so "1.0" equals
            // "1.0.0" and "1.0.0-rc" compares as "1.0.0".
            val x = a.split('.').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}
