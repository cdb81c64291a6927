package com.lanmerix.wallet.lanmerix

/** Derives addresses from a [SkyFiberWalletCore.ChainDeriver] on chain 0 or chain 1. */
class SkyFiberWalletCoreExternalSyntheticLambda0(
    val deriver: SkyFiberWalletCore.ChainDeriver,
    val chain: Int
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // Any chain value other than 0 derives from chain 1; a non-Int obj throws
        // ClassCastException.
        return when (chain) {
            0 -> deriver.addresses(0, obj as Int)
            else -> deriver.addresses(1, obj as Int)
        }
    }
}
