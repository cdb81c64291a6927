/*
 * Turns combined coin, selection, wallet and spec inputs into wallet UI state by resolving the
 * chosen coin and its active wallet, then starts refreshing when needed. History address, stale
 * flag and receive index carry over only while the active wallet id is unchanged.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun WalletViewModel.applySelection(
    quad: Quad<List<CoinSpec>, String, List<WalletMeta>, Map<String, CoinSpec>>,
) {
    val (coins, coinId, wallets, specs) = quad
    // An unknown coin id falls back to CoinSpec.SKY.
    val coin = coins.firstOrNull { it.id == coinId } ?: CoinSpec.SKY
    val coinWallets = wallets.filter { it.coinId == coin.id }
    val activeId = repo.activeWalletId(coin.id).first()
    // A stored id that matches none of this coin's wallets falls back to its first wallet, or null
    // when it has none.
    val active = coinWallets.firstOrNull { it.id == activeId }
        ?: coinWallets.firstOrNull()
    val prev = mutable.value
    // Two null actives also count as the same wallet.
    val sameWallet = prev.active?.id == active?.id
    mutable.update { cur ->
        cur.copy(
            ready = true,
            coins = coins,
            coin = coin,
            allWallets = wallets,
            coinWallets = coinWallets,
            active = active,
            snapshot = active?.let { repo.cachedSnapshot(it.id) }
                ?: if (sameWallet) cur.snapshot else null,
            stale = sameWallet && cur.stale,
            defaultNodeUrl = specs[coin.id]?.nodeUrl ?: coin.nodeUrl,
            nodeUrls = coin.nodeUrls.filter { it != specs[coin.id]?.nodeUrl },
            defaultIndexerUrl = specs[coin.id]?.indexerUrl ?: coin.indexerUrl,
            historyAddress = if (sameWallet) cur.historyAddress else null,
            // Keep the user's chosen receive address across reloads of the same
            // wallet; reset only when swapping to a different wallet.
            receiveIndex = when {
                // Example: index 5 with 3 receive addresses becomes 2; with no addresses it
                // becomes 0.
                active == null || !sameWallet -> 0
                else -> cur.receiveIndex
                    .coerceAtMost((active.receiveAddresses.size - 1).coerceAtLeast(0))
                    .coerceAtLeast(0)
            },
        )
    }
    // Don't restart a fetch for the wallet we're already on while one is running.
    val live = refreshJob?.isActive == true
    if (!sameWallet || !live) startRefreshing(active)
}
