/*
 * Calls onBack when no wallet is given; otherwise does nothing.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.WalletMeta

suspend fun backIfWalletMissing(wallet: WalletMeta?, onBack: () -> Unit) {
    if (wallet == null) onBack()
}
