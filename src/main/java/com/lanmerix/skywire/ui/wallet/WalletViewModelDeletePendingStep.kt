/*
 * Deletes a pending transaction by txid for the state's current coin.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.deletePending

internal suspend fun WalletViewModel.deletePendingStep(txid: String) {
    repo.deletePending(mutable.value.coin, txid)
}
