package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.WalletMeta

/** Hands the wallet's id on to [function]: the recovery words' reveal once it is confirmed. */
@Suppress("UNCHECKED_CAST")
class WalletUiKtExternalSyntheticLambda4(private val kind: Int, private val function: Function1<*, *>, private val wallet: WalletMeta) : () -> Unit {
    override fun invoke() {
        (function as (String) -> Unit)(wallet.id)
    }
}
