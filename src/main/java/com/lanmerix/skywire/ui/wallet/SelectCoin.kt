package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.flow.update

/**
 * Selects the active coin and resets the send flow and the per-coin
 * history state, marking the new coin as loading.
 */
internal suspend fun WalletViewModel.selectCoin(coinId: String) {
    // The choice is persisted before the per-coin state is reset.
    repo.setSelectedCoin(coinId)
    // The send flow and history belong to the previously selected coin.
    mutable.update {
        // A null cursor and a cleared end flag let history load afresh for the new coin.
        it.copy(
            send = SendState(),
            refreshing = true,
            historyAddress = null
        )
    }
}
