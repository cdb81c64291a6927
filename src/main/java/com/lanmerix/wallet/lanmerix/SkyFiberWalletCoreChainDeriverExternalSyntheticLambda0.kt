package com.lanmerix.wallet.lanmerix

import com.lanmerix.wallet.Bip32

/** Derives the account key from the seed held by a [SkyFiberWalletCore.ChainDeriver]. */
class SkyFiberWalletCoreChainDeriverExternalSyntheticLambda0(
    val deriver: SkyFiberWalletCore.ChainDeriver
) : Function0<Bip32.ExtKey> {

    override fun invoke(): Bip32.ExtKey {
        val seed = deriver.seed
        // Each call re-derives the key from mnemonic and passphrase; nothing here caches the
        // result.
        return LanmerixBip44.accountKey(seed.mnemonic, seed.passphrase)
    }
}
