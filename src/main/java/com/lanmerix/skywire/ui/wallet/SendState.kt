package com.lanmerix.skywire.ui.wallet

import com.lanmerix.wallet.FeeLevel
import com.lanmerix.wallet.FeePresets
import com.lanmerix.wallet.TxPlan
import com.lanmerix.wallet.UtxoRecord

/** All in-flight state for the Send scene. */
data class SendState(
    val to: String = "",
    val amountText: String = "",
    val sendMax: Boolean = false,
    /** Selected sender address, or null when none is chosen. */
    @JvmField val fromAddress: String? = null,
    /** Keys of the inputs selected for spending. */
    @JvmField val inputs: Set<String> = emptySet(),
    /** Unspent outputs available to the current send. */
    @JvmField val utxos: List<UtxoRecord> = emptyList(),
    /** Coin-hours amount as entered text. */
    val hoursText: String = "",
    /** Additional destinations beyond the primary one. */
    val extra: List<DestDraft> = emptyList(),
    /** The destination row being edited, and the result or error of importing SKY into it. */
    val destRowId: Int = -1,
    val skyImportResult: String? = null,
    val skyImportError: String? = null,
    /** Change destination address. */
    val changeAddress: String = "",
    /** Share percentage; defaults to 50. */
    val sharePercent: Int = 50,
    /** ETH priority. */
    val ethLevel: FeeLevel = FeeLevel.NORMAL,
    /** Whether amounts and fees are shown in USD. */
    val usdMode: Boolean = false,
    /** Manual sats/byte; defaults to 12. */
    @JvmField val feeRate: Int = 12,
    /** Fee presets, or null when unavailable. */
    val presets: FeePresets? = null,
    /** True while a plan is being built. */
    val planning: Boolean = false,
    /** Prepared transaction plan. */
    val plan: TxPlan? = null,
    val planError: String? = null,
    val sending: Boolean = false,
    val sentTxid: String? = null,
    val sentAmount: ULong = 0uL,
    val sentTo: String = "",
    /** Number of outputs in the last broadcast. */
    val sentCount: Int = 1,
)
