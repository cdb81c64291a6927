package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.flow.update

/**
 * Replaces the active coin's node URL list and indexer URL, then restarts
 * refreshing for the active wallet.
 */
internal suspend fun WalletViewModel.saveNodeUrls(
    urls: List<String>,
    indexerUrl: String?,
) {
    repo.setNodeUrls(mutable.value.coin.id, urls, indexerUrl)
    mutable.update {
        it.copy(
        )
    }
    // Refreshing restarts so polling picks up the newly saved node and indexer URLs.
    startRefreshing(mutable.value.active)
}
