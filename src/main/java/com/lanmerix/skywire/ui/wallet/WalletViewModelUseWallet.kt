package com.lanmerix.skywire.ui.wallet

/**
 * Makes the given wallet active for whichever coin the state currently holds.
 */
suspend fun WalletViewModel.useWallet(walletId: String) {
        val coin = mutable.value.coin
        repo.setActiveWallet(coin.id, walletId)
    }
