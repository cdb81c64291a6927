package com.lanmerix.skywire.ui.wallet

/**
 * Uses the coin selected in state when called; null passes through.
 */
internal suspend fun WalletViewModel.chainInfoStep(): ChainInfo? =
    repo.chainInfo(mutable.value.coin)
