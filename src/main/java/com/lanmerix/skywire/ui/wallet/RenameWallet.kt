package com.lanmerix.skywire.ui.wallet

/** Rename a wallet. */
internal suspend fun WalletViewModel.renameWallet(walletId: String, name: String) { repo.renameWallet(walletId, name) }
