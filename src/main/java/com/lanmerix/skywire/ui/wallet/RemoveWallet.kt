package com.lanmerix.skywire.ui.wallet

/**
 * Remove a wallet. The wallet lookup uses [WalletUiState.allWallets]
 * (the full stored set).
 * [onRemoved] fires after the repo removal with the display name
 * ("" if the wallet was not found).
 */
internal suspend fun WalletViewModel.removeWallet(
    walletId: String,
    onRemoved: (String) -> Unit,
) {
    val wallet = mutable.value.allWallets.firstOrNull { it.id == walletId }
    val name = wallet?.name ?: ""
    // Removal proceeds even when no matching wallet was found in the state.
    repo.removeWallet(walletId)
    onRemoved(name)
}
