package com.lanmerix.skywire.wallet

import com.lanmerix.wallet.Derivation
import kotlinx.serialization.Serializable

/**
 * Non-secret metadata for a wallet — everything EXCEPT the seed. Carries
 * the coin so each wallet is bound to ONE chain.
 *
 * [receiveAddresses] and [changeAddresses] hold the wallet's known receive and
 * change addresses; [addressScanAtMs] marks when the addresses were last scanned.
 */
@Serializable
data class WalletMeta(
    val id: String,
    val coinId: String,
    val name: String,
    val createdAtMs: Long,
    val receiveAddresses: List<String>,
    val changeAddresses: List<String> = emptyList(),
    @JvmField val addressScanAtMs: Long = 0L,
    // Derivation scheme; wallets persisted without this field default to STANDARD.
    val derivation: Derivation = Derivation.STANDARD,
)
