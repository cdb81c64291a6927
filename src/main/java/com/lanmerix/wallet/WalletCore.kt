package com.lanmerix.wallet

import java.math.BigDecimal

/**
 * Abstraction over the chain cores so the wallet can drive whichever chain is active from the
 * same UI. Optional capabilities have defaults that report them as unsupported.
 */
interface WalletCore {
    /** Whether [seed] is a valid seed for this chain. */
    fun validateSeed(seed: String): Boolean

    suspend fun nodeInfo(): NodeInfo
    suspend fun feePresets(): FeePresets

    /** Derives the first [externalCount] receive and [internalCount] change addresses of [keys]. */
    fun deriveAddresses(keys: KeySource, externalCount: Int, internalCount: Int): AddressBook

    /** Balances for [book]. */
    suspend fun balance(book: AddressBook): WalletBalance
    suspend fun utxos(book: AddressBook): List<Utxo> = emptyList()
    suspend fun history(book: AddressBook): List<TxHistoryEntry>

    /** Receive and change address counts that cover the addresses of [source] already used on chain; `null` when discovery does not apply. */
    suspend fun scanUsed(source: KeySource): Pair<Int, Int>?

    /** Scans a range of [source]'s addresses starting at [start]. Default: nothing found. */
    suspend fun scanPast(source: KeySource, start: Int, count: Int): AddressBook? = null

    /** Estimate the max spendable amount given [hours] (`null` = automatic). */
    fun estimateMax(balance: WalletBalance, hours: Int?): ULong

    /** The unsigned transaction of [plan] as hex, or `null` when the chain has no hex form. */
    fun unsignedHex(plan: TxPlan): String? = null

    suspend fun buildTx(
        source: KeySource, book: AddressBook, from: String, coins: Long,
        hours: Int?, autoHours: Boolean, changeAddress: String?,
        /** Inputs left out of coin selection. */
        ignoredKeys: Set<InputKey>,
        /** Spendable balance of the source when the send was prepared. */
        sourceSpendableAtPreparing: ULong?,
        /** Additional outputs; empty on a plain Send. */
        outputs: ArrayList<PlannedOutput>,
        memo: String?,
        feeRate: BigDecimal,
        feeLevel: FeeLevel,
    ): TxPlan

    fun signTx(source: KeySource, plan: TxPlan): SignedTx
    suspend fun broadcast(signed: SignedTx): BroadcastResult

    /** Broadcast an already signed transaction given as raw hex. Default: unsupported. */
    suspend fun broadcastRaw(rawHex: String): BroadcastResult {
        throw WalletException.BadTransaction("this chain does not broadcast raw transactions here")
    }

    /** Sign a raw hex transaction with [source]'s keys, using [book] for its addresses. Default: unsupported. */
    suspend fun signRaw(
        source: KeySource, book: AddressBook, rawHex: String,
    ): Pair<SignedTx, FeeInfo> {
        throw WalletException.BadTransaction("this chain does not sign raw transactions here")
    }

    /** This chain's extended public keys for [source], or null. */
    fun extendedPublicKeys(source: KeySource): ExtendedPublicKeys? = null

    /** Whether any text is accepted as a seed. */
    fun takesAnySeed(): Boolean = false

    /** Whether [seed] is accepted as a legacy seed. */
    fun acceptsLegacySeed(seed: String): Boolean = false
}
