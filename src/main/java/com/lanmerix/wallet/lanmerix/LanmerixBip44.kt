package com.lanmerix.wallet.lanmerix

import com.lanmerix.wallet.Bip32
import com.lanmerix.wallet.Bip39

object LanmerixBip44 {
    /**
     * Int.MIN_VALUE sets only bit 31, so OR-ing marks an index hardened: 44 becomes 0x8000002C.
     */
    private const val HARDENED = Int.MIN_VALUE

    /**
     * Derives the account extended key `m / 44' / 8000' / 0'` from a BIP39
     * mnemonic and passphrase.
     */
    @JvmStatic
    fun accountKey(mnemonic: String, passphrase: String): Bip32.ExtKey {
        val seed = Bip39.toSeed(mnemonic, passphrase)
        val master = Bip32.master(seed)
        // Hardened purpose 44, coin type 8000 and account 0.
        return Bip32.derive(master, intArrayOf(HARDENED or 44, HARDENED or 8000, HARDENED or 0))
    }
}
