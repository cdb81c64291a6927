/*
 * Implements WalletCore for Bitcoin. Addresses come from BIP32 keys under an account key, and
 * balances, outputs and history are fetched per address from Esplora. Sending is split in two.
 * buildTx picks outputs, prices the fee as an estimated virtual size times a sat/vB rate, and
 * stores an unsigned Draft in the plan's payload. signTx rederives each input's key from its chain
 * and index, checks it against the recorded address, and serializes the transaction with BIP143
 * witnesses on the Standard line or legacy scriptSigs on BIP44. The companion turns any accepted
 * address into its output script.
 */
package com.lanmerix.wallet.btc

import com.lanmerix.wallet.AddressBook
import com.lanmerix.wallet.Base58
import com.lanmerix.wallet.Bech32
import com.lanmerix.wallet.Bip32
import com.lanmerix.wallet.Bip39
import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.ExtendedPublicKeys
import com.lanmerix.wallet.FeeLevel
import com.lanmerix.wallet.FeePresets
import com.lanmerix.wallet.Hashes
import com.lanmerix.wallet.InputKey
import com.lanmerix.wallet.KeySource
import com.lanmerix.wallet.NodeInfo
import com.lanmerix.wallet.NodeProblem
import com.lanmerix.wallet.PlannedOutput
import com.lanmerix.wallet.Recipient
import com.lanmerix.wallet.Secp256k1
import com.lanmerix.wallet.SignedTx
import com.lanmerix.wallet.TxPlan
import com.lanmerix.wallet.TxRecord
import com.lanmerix.wallet.UtxoRecord
import com.lanmerix.wallet.WalletBalance
import com.lanmerix.wallet.WalletCore
import com.lanmerix.wallet.WalletException
import com.lanmerix.wallet.hexToBytes
import com.lanmerix.wallet.toHex
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ceil

/**
 * Bitcoin over Esplora: BIP84 native SegWit (bc1…) on the Standard line, BIP44 P2PKH (1…) on the
 * BIP44 line. Amounts are satoshis, fee rates sat/vB.
 */
class BtcWalletCore(
    nodeUrls: List<String>,
    private val esplora: BtcEsploraClient = BtcEsploraClient(nodeUrls),
) : WalletCore {

    /** An input with the key path that spends it. */
    private class Input(val txid: String, val vout: Int, val value: Long, val address: String, val chain: Int, val index: Int)

    /** The unsigned transaction of a plan; [changeIndex] is the fresh change key used, or -1. */
    private class Draft(val inputs: List<Input>, val outputs: List<Pair<ByteArray, Long>>, val changeIndex: Int)

    override fun validateSeed(seed: String): Boolean = Bip39.validate(seed)

    override suspend fun nodeInfo(): NodeInfo {
        val height = esplora.tipHeight()
        /**
         * A node on another chain is flagged rather than rejected: its block hash at height 0 must
         * equal GENESIS.
         */
        val problem = if (esplora.blockHash(0) != GENESIS) NodeProblem.WRONG_CHAIN else null
        return NodeInfo("Bitcoin", "BTC", null, height, null, null, null, problem, null, null)
    }

    /** Rates for confirmation within 6, 3 and 1 blocks, rounded up to whole sat/vB. */
    override suspend fun feePresets(): FeePresets {
        val est = esplora.feeEstimates()
        // Takes the first target present in the estimates, falls back to 1.0, rounds up and keeps
        // at least 1. For example, an estimate of 3.2 at target 6 gives 4.
        fun rate(vararg targets: String) = ceil(targets.firstNotNullOfOrNull { est[it] } ?: 1.0).toInt().coerceAtLeast(1)
        return FeePresets(rate("6", "3", "1"), rate("3", "2", "1"), rate("1", "2"))
    }

    private fun key(account: Bip32.ExtKey, chain: Int, index: Int) = Bip84.key(account, chain, index)

    /**
     * Derives addresses 0 until count on one chain; deriveAddresses passes chain 0 for receive and
     * 1 for change.
     */
    private fun addresses(keys: KeySource, account: Bip32.ExtKey, chain: Int, count: Int) =
        List(count) { BtcKeys.address(key(account, chain, it).publicKey(), keys.derivation) }

    override fun deriveAddresses(keys: KeySource, externalCount: Int, internalCount: Int): AddressBook {
        val account = BtcKeys.accountKey(keys)
        return AddressBook(addresses(keys, account, 0, externalCount), addresses(keys, account, 1, internalCount))
    }

    override suspend fun balance(book: AddressBook): WalletBalance {
        val perAddress = LinkedHashMap<String, ULong>()
        var confirmed = 0L
        var predicted = 0L
        for (a in book.all()) {
            val info = esplora.address(a)
            // Each address adds its chain net to confirmed. That net plus the mempool net goes to
            // predicted and to the address's own entry, so an unconfirmed send lowers predicted
            // first.
            val chain = info.chain.funded - info.chain.spent
            confirmed += chain
            predicted += chain + info.mempool.funded - info.mempool.spent
            perAddress[a] = (chain + info.mempool.funded - info.mempool.spent).toULong()
        }
        // Counting spendable outputs calls utxos, which queries every address a second time.
        return WalletBalance(confirmed, predicted, null, utxos(book).size, perAddress)
    }

    /** Outputs keyed "txid:vout", largest first. */
    override suspend fun utxos(book: AddressBook): List<UtxoRecord> =
        book.all().flatMap { a -> esplora.utxos(a).map { UtxoRecord("${it.txid}:${it.vout}", a, it.value, 0) } }
            .sortedByDescending { it.coins }

    override suspend fun history(book: AddressBook): List<TxRecord> {
        val own = book.all().toSet()
        val tip = esplora.tipHeight()
        val now = System.currentTimeMillis() / 1000
        // A transaction touching several own addresses is fetched once per address, so duplicates
        // are dropped by txid. Unconfirmed records sort first, then newest first.
        return own.flatMap { esplora.txs(it) }.distinctBy { it.txid }.map { tx ->
            val inOwn = tx.vin.filter { it.prevout?.address in own }.sumOf { it.prevout!!.value }
            val outOwn = tx.vout.filter { it.address in own }.sumOf { it.value }
            // Incoming when own outputs exceed own inputs. For example, own inputs of 10 000 with
            // 3 000 back as change count as outgoing.
            val incoming = outOwn > inOwn
            // The counterparty is the first foreign input address for incoming and the first
            // foreign output otherwise. When there is none, as in a self-transfer, the record
            // falls back to the first own address.
            val party = if (incoming) tx.vin.firstNotNullOfOrNull { v -> v.prevout?.address?.takeIf { it !in own } }
            else tx.vout.firstNotNullOfOrNull { v -> v.address?.takeIf { it !in own } }
            val height = tx.status.height
            // The outgoing amount counts only foreign outputs, so change is excluded.
            // Confirmations include the containing block, so a transaction in the tip block has 1.
            // The fee is shown only when the wallet funded inputs.
            TxRecord(
                tx.txid, incoming,
                if (incoming) outOwn - inOwn else tx.vout.filter { it.address !in own }.sumOf { it.value },
                party ?: own.first(), tx.status.time ?: now, tx.status.confirmed,
                if (tx.status.confirmed && height != null) tip - height + 1 else 0,
                if (inOwn > 0) tx.fee.toULong() else null,
                (tx.vin.mapNotNull { it.prevout?.address } + tx.vout.mapNotNull { it.address }).filter { it in own }.distinct(),
            )
        }.sortedWith(compareBy<TxRecord> { it.confirmed }.thenByDescending { it.timestamp })
    }

    /** Gap-limit scan ([GAP] unused in a row) of the receive and change chains. */
    override suspend fun scanUsed(source: KeySource): Pair<Int, Int> {
        val account = BtcKeys.accountKey(source)
        suspend fun scan(chain: Int): Int {
            var last = 0
            var i = 0
            // last is one past the highest used index, so the window grows with each hit and ends
            // after GAP unused in a row. For example, with only index 3 used, last becomes 4 and
            // indices 0 through 23 are checked.
            while (i < last + GAP) {
                val a = BtcKeys.address(key(account, chain, i).publicKey(), source.derivation)
                val info = esplora.address(a)
                if (info.chain.txCount + info.mempool.txCount > 0) last = i + 1
                i++
            }
            return last
        }
        // At least one receive address is kept even for an unused wallet; the change count may be
        // 0.
        return maxOf(scan(0), 1) to scan(1)
    }

    /** [hours] is the fee rate here: everything spendable less the fee of one output spending all outputs. */
    override fun estimateMax(balance: WalletBalance, hours: Int?): ULong {
        // Sized with the Standard-line formula for spendableOutputs inputs and one output, at
        // hours sat/vB, default 1. For example, 3 outputs give 11 + 204 + 31 = 246 vB.
        val fee = vsize(Derivation.STANDARD, balance.spendableOutputs, 1).toLong() * (hours ?: 1)
        // The lower of confirmed and predicted, less that fee, floored at zero.
        return (minOf(balance.confirmed, balance.predicted) - fee).coerceAtLeast(0).toULong()
    }

    /**
     * [from] is the destination. Largest outputs first, skipping [ignoredKeys]; [coins] 0 with no
     * further [outputs] sends everything less the fee. Change below the dust limit goes to the
     * fee; other change goes to [changeAddress] or to the next fresh change address.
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
        // Rounds the requested rate up to a whole sat/vB, at least 1, so 2.1 becomes 3.
        val rate = feeRate.setScale(0, RoundingMode.CEILING).toInt().coerceAtLeast(1)
        // Send-all needs both a zero amount and no further outputs; the single destination then
        // receives total minus fee.
        val sendAll = coins == 0L && outputs.isEmpty()
        val dests = listOf(Recipient(from, coins, null)) + outputs
        // Scripts are built first, so an unparseable address fails with InvalidAddress before any
        // network call.
        val scripts = dests.map { scriptFor(it.address) }
        if (!sendAll && dests.any { it.amount <= 0 }) throw WalletException.InvalidAmount("amount must be above zero")
        // Candidates arrive largest first, so selection below uses as few outputs as the largest
        // ones allow.
        val candidates = utxos(book).filter { it.uxid !in ignoredKeys }
        val d = source.derivation
        val picked = ArrayList<UtxoRecord>()
        var total = 0L
        val need = dests.sumOf { it.amount }
        var fee = 0L
        var change = 0L
        if (sendAll) {
            picked += candidates
            total = picked.sumOf { it.coins }
            fee = vsize(d, picked.size, 1).toLong() * rate
            if (picked.isEmpty() || total - fee < DUST) throw WalletException.InsufficientBalance()
        } else {
            for (u in candidates) {
                picked += u
                total += u.coins
                // Stops once the total covers the amounts plus the fee without a change output; if
                // candidates run out, all of them stay picked.
                if (total >= need + vsize(d, picked.size, dests.size).toLong() * rate) break
            }
            // The fee is first priced with a change output. For example, on the Standard line with
            // 2 inputs and 1 destination at 5 sat/vB: (11 + 136 + 62) × 5 = 1045 sats.
            fee = vsize(d, picked.size, dests.size + 1).toLong() * rate
            change = total - need - fee
            // Change below DUST is folded into the fee. The plan then fails only if that remainder
            // can't pay the size without a change output.
            if (change < DUST) {
                change = 0
                fee = total - need
                if (fee < vsize(d, picked.size, dests.size).toLong() * rate) throw WalletException.InsufficientBalance()
            }
        }
        val sent = if (sendAll) listOf(Recipient(from, total - fee, null)) else dests
        var changeIndex = -1
        // A given changeAddress is parsed only to validate it. Otherwise the next change index,
        // the current length of book.change, is derived and kept in the Draft, and signTx hands it
        // back.
        val changeTo = if (change == 0L) null else changeAddress?.also { scriptFor(it) } ?: run {
            changeIndex = book.change.size
            BtcKeys.address(key(BtcKeys.accountKey(source), 1, changeIndex).publicKey(), d)
        }
        val inputs = picked.map { u ->
            val (txid, vout) = u.uxid.split(':')
            // Chain and index come from the input address's position in the book. An address in
            // neither list gets index -1, which signTx rejects.
            val r = book.receive.indexOf(u.address)
            Input(txid, vout.toInt(), u.coins, u.address, if (r >= 0) 0 else 1, if (r >= 0) r else book.change.indexOf(u.address))
        }
        // Destinations in their order, then change last.
        val outs = sent.mapIndexed { i, r -> scripts[i] to r.amount } + listOfNotNull(changeTo?.let { scriptFor(it) to change })
        return TxPlan(
            sent[0].address, sent.sumOf { it.amount }, fee, change, null, vsize(d, picked.size, outs.size), rate,
            Draft(inputs, outs, changeIndex), sent, changeTo,
        )
    }

    /** The payload of the signed transaction is the fresh change index used (-1 for none). */
    override fun signTx(source: KeySource, plan: TxPlan): SignedTx {
        // The payload must be this class's Draft; any other payload throws ClassCastException.
        val draft = plan.payload as Draft
        val account = BtcKeys.accountKey(source)
        val keys = draft.inputs.map { input ->
            val k = key(account, input.chain, input.index)
            // Keys are rederived from the seed and must reproduce each input's address. A plan
            // built with another book or derivation fails with NotInWallet instead of signing with
            // a wrong key.
            if (input.index < 0 || BtcKeys.address(k.publicKey(), source.derivation) != input.address)
                throw WalletException.NotInWallet(input.address)
            k
        }
        val segwit = source.derivation == Derivation.STANDARD
        // The txid is the double SHA-256 of the serialization without witness data, byte-reversed
        // for display. For SegWit the broadcast form adds the marker, flag and witnesses.
        val stripped = serialize(draft, keys, segwit, witness = false)
        val txid = toHex(Hashes.sha256(Hashes.sha256(stripped)).reversedArray())
        val raw = if (segwit) serialize(draft, keys, true, witness = true) else stripped
        return SignedTx(toHex(raw), txid, draft.changeIndex)
    }

    // version 2, inputs, outputs, (witnesses), lock time 0
    private fun serialize(draft: Draft, keys: List<Bip32.ExtKey>, segwit: Boolean, witness: Boolean): ByteArray {
        // Each serialize call signs again. Deterministic RFC 6979 signatures make both passes
        // produce identical bytes, so the txid matches the broadcast form.
        val sigs = if (segwit) draft.inputs.indices.map { segwitSig(draft, it, keys[it]) }
        else draft.inputs.indices.map { legacySig(draft, it, keys[it]) }
        val b = ByteArrayOutputStream()
        BtcTxnKt.writeU32(b, 2)
        // The SegWit marker 0 and flag 1 follow the version only in the witness form.
        if (witness) b.write(byteArrayOf(0, 1))
        BtcTxnKt.writeVarInt(b, draft.inputs.size.toLong())
        draft.inputs.forEachIndexed { i, input ->
            outpoint(b, input)
            // SegWit inputs have an empty scriptSig. Legacy inputs push the DER signature and the
            // 33-byte key, each with a single length byte, since both stay under 76 bytes.
            val scriptSig = if (segwit) ByteArray(0) else push(sigs[i]) + push(keys[i].publicKey())
            BtcTxnKt.writeVarInt(b, scriptSig.size.toLong())
            b.write(scriptSig)
            // The signature hashes commit to this same SEQUENCE, so it must match in all three
            // places.
            BtcTxnKt.writeU32(b, SEQUENCE)
        }
        writeOutputs(b, draft)
        if (witness) draft.inputs.indices.forEach { i ->
            BtcTxnKt.writeVarInt(b, 2)
            push(b, sigs[i])
            push(b, keys[i].publicKey())
        }
        BtcTxnKt.writeU32(b, 0)
        return b.toByteArray()
    }

    // BIP143 signature hash of input i, SIGHASH_ALL
    private fun segwitSig(draft: Draft, i: Int, key: Bip32.ExtKey): ByteArray {
        // hashPrevouts, hashSequence and hashOutputs are rebuilt for every input; outputs go in
        // without their count.
        val prevouts = ByteArrayOutputStream().also { b -> draft.inputs.forEach { outpoint(b, it) } }
        val sequences = ByteArrayOutputStream().also { b -> draft.inputs.forEach { BtcTxnKt.writeU32(b, SEQUENCE) } }
        val outputs = ByteArrayOutputStream().also { writeOutputs(it, draft, count = false) }
        val b = ByteArrayOutputStream()
        BtcTxnKt.writeU32(b, 2)
        b.write(dsha(prevouts.toByteArray()))
        b.write(dsha(sequences.toByteArray()))
        outpoint(b, draft.inputs[i])
        // The scriptCode of a P2WPKH input is the P2PKH script of its key hash.
        val pkh = p2pkh(Hashes.ripemd160(Hashes.sha256(key.publicKey())))
        BtcTxnKt.writeVarInt(b, pkh.size.toLong())
        b.write(pkh)
        // The spent output's value is committed, so Input.value must equal it exactly or the
        // signature is invalid.
        BtcTxnKt.`writeU64_2TYgG_w`(b, draft.inputs[i].value)
        BtcTxnKt.writeU32(b, SEQUENCE)
        b.write(dsha(outputs.toByteArray()))
        // Lock time 0, then sighash type 1 written as four bytes.
        BtcTxnKt.writeU32(b, 0)
        BtcTxnKt.writeU32(b, 1)
        return der(dsha(b.toByteArray()), key)
    }

    // legacy signature hash: input i carries the previous output's script, the others none
    private fun legacySig(draft: Draft, i: Int, key: Bip32.ExtKey): ByteArray {
        val b = ByteArrayOutputStream()
        BtcTxnKt.writeU32(b, 2)
        BtcTxnKt.writeVarInt(b, draft.inputs.size.toLong())
        draft.inputs.forEachIndexed { j, input ->
            outpoint(b, input)
            // The signed input carries the script its address pays to, which on the BIP44 line is
            // P2PKH.
            val script = if (j == i) scriptFor(input.address) else ByteArray(0)
            BtcTxnKt.writeVarInt(b, script.size.toLong())
            b.write(script)
            BtcTxnKt.writeU32(b, SEQUENCE)
        }
        writeOutputs(b, draft)
        BtcTxnKt.writeU32(b, 0)
        BtcTxnKt.writeU32(b, 1)
        return der(dsha(b.toByteArray()), key)
    }

    private fun outpoint(b: ByteArrayOutputStream, input: Input) {
        // Txids are displayed byte-reversed, so they are reversed back into serialized order.
        b.write(hexToBytes(input.txid).reversedArray())
        BtcTxnKt.writeU32(b, input.vout.toLong())
    }

    private fun writeOutputs(b: ByteArrayOutputStream, draft: Draft, count: Boolean = true) {
        if (count) BtcTxnKt.writeVarInt(b, draft.outputs.size.toLong())
        for ((script, value) in draft.outputs) {
            BtcTxnKt.`writeU64_2TYgG_w`(b, value)
            BtcTxnKt.writeVarInt(b, script.size.toLong())
            b.write(script)
        }
    }

    override suspend fun broadcast(signed: SignedTx): String = esplora.broadcast(signed.rawHex)

    override suspend fun broadcastRaw(rawHex: String): String = esplora.broadcast(rawHex)

    /** zpub (BIP84) or xpub (BIP44) of the account and of its receive and change chains. */
    override fun extendedPublicKeys(source: KeySource): ExtendedPublicKeys {
        val account = BtcKeys.accountKey(source)
        val version = if (source.derivation == Derivation.STANDARD) ZPUB else Bip32.XPUB
        return ExtendedPublicKeys(
            account.serializePublic(version),
            Bip32.ckdPriv(account, 0).serializePublic(version),
            Bip32.ckdPriv(account, 1).serializePublic(version),
        )
    }

    companion object {
        const val GENESIS = "000000000019d6689c085ae165831e934ff763ae46a2a6c172b3f1b60a8ce26f"
        const val ZPUB = 0x04B24746
        /**
         * GAP unused addresses in a row end a scan.
         */
        private const val GAP = 20
        /**
         * Change below this many satoshis is not created.
         */
        private const val DUST = 546L
        private const val SEQUENCE = 0xfffffffdL
        private const val CHARSET = "qpzry9x8gf2tvdw0s3jn54khce6mua7l"

        // virtual size of P2WPKH (Standard line) or P2PKH (BIP44) inputs
        private fun vsize(d: Derivation, inputs: Int, outputs: Int) =
            if (d == Derivation.STANDARD) 11 + 68 * inputs + 31 * outputs else 10 + 148 * inputs + 34 * outputs

        private fun dsha(data: ByteArray) = Hashes.sha256(Hashes.sha256(data))

        /**
         * The standard P2PKH output script around a 20-byte key hash.
         */
        private fun p2pkh(hash: ByteArray) = byteArrayOf(0x76, 0xa9.toByte(), 0x14) + hash + byteArrayOf(0x88.toByte(), 0xac.toByte())

        /**
         * A single length byte; callers push only data shorter than 76 bytes.
         */
        private fun push(data: ByteArray) = byteArrayOf(data.size.toByte()) + data

        /**
         * Witness items take a varint length.
         */
        private fun push(b: ByteArrayOutputStream, data: ByteArray) {
            BtcTxnKt.writeVarInt(b, data.size.toLong())
            b.write(data)
        }

        // DER signature plus the SIGHASH_ALL byte
        private fun der(hash: ByteArray, key: Bip32.ExtKey): ByteArray {
            val sig = Secp256k1.sign(hash, key.key)
            // BigInteger.toByteArray is two's complement and adds a zero byte when the top bit is
            // set, as DER integers need. For example, a 32-byte r starting 0x80 becomes 33 bytes.
            val r = sig.r.toByteArray()
            val s = sig.s.toByteArray()
            val body = byteArrayOf(2, r.size.toByte()) + r + byteArrayOf(2, s.size.toByte()) + s
            return byteArrayOf(0x30, body.size.toByte()) + body + byteArrayOf(1)
        }

        /** The output script paying [address]: bech32/bech32m SegWit, or base58 P2PKH and P2SH. */
        fun scriptFor(address: String): ByteArray {
            // Witness version 0 writes opcode 0 and versions 1 to 16 write 0x50 plus the version,
            // followed by the program push.
            segwit(address)?.let { w ->
                return byteArrayOf((if (w.version == 0) 0 else 0x50 + w.version).toByte(), w.program.size.toByte()) + w.program
            }
            val raw = Base58.decode(address)
            // A base58 payload must be 25 bytes: a version byte, a 20-byte hash, and 4 checksum
            // bytes from the double SHA-256 of the first 21.
            if (raw != null && raw.size == 25 &&
                dsha(raw.copyOfRange(0, 21)).copyOfRange(0, 4).contentEquals(raw.copyOfRange(21, 25))
            ) {
                val hash = raw.copyOfRange(1, 21)
                // Version 0 gives P2PKH and 5 gives P2SH; any other version falls through to
                // InvalidAddress.
                when (raw[0].toInt()) {
                    0 -> return p2pkh(hash)
                    5 -> return byteArrayOf(0xa9.toByte(), 0x14) + hash + byteArrayOf(0x87.toByte())
                }
            }
            throw WalletException.InvalidAddress()
        }

        // a mainnet SegWit address, or null
        private fun segwit(address: String): Bech32.Segwit? {
            // Mixed case is not accepted.
            if (address.lowercase() != address && address.uppercase() != address) return null
            val s = address.lowercase()
            val sep = s.lastIndexOf('1')
            // Requires hrp bc and at least six characters after the separator. Without a '1', sep
            // is -1, the prefix is empty and the test fails.
            if (s.substring(0, maxOf(sep, 0)) != "bc" || s.length - sep < 7) return null
            val data = s.substring(sep + 1).map { CHARSET.indexOf(it) }.toIntArray()
            if (data.any { it < 0 }) return null
            // The polymod of the expanded hrp and data picks the checksum variant; any other
            // result is a bad checksum.
            val spec = when (Bech32.polymod(Bech32.hrpExpand("bc") + data)) {
                1 -> Bech32.Spec.BECH32
                0x2bc830a3 -> Bech32.Spec.BECH32M
                else -> return null
            }
            val version = data[0]
            // Drops the version symbol and the six checksum symbols, then regroups 5-bit symbols
            // into bytes without padding.
            val program = Bech32.convertBits(data.copyOfRange(1, data.size - 6), 5, 8, false) ?: return null
            if (version > 16 || program.size !in 2..40) return null
            // Version 0 must use the bech32 checksum and higher versions bech32m.
            if ((version == 0) != (spec == Bech32.Spec.BECH32)) return null
            if (version == 0 && program.size != 20 && program.size != 32) return null
            return Bech32.Segwit(version, ByteArray(program.size) { program[it].toByte() })
        }
    }
}
