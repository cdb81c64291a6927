/*
 * Bundles the four wallet inputs into one Quad, in the order applySelection destructures them.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta

internal fun combineWalletInputs(
    coins: List<CoinSpec>,
    coinId: String,
    wallets: List<WalletMeta>,
    specs: Map<String, CoinSpec>,
) = Quad(coins, coinId, wallets, specs)
