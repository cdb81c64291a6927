package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Remove a user coin via [WalletRepository.removeUserCoin], clear its custom
 * icon off the main thread and report the removal. Nothing happens when the
 * repo removed nothing.
 */
internal suspend fun WalletViewModel.removeCoin(coinId: String) {
    // A null result means nothing was removed, so there is no icon to clear and no message.
    val removed = repo.removeUserCoin(coinId) ?: return
    // Evict the removed coin's custom icon off the main thread; a coin
    // without an icon has nothing to clear.
    removed.icon?.let { path ->
        withContext(Dispatchers.IO) { runCatching { CoinIconsKt.coinIconFile(application, path).delete() } }
    }
    // This still runs if clearing the icon failed, because runCatching absorbs that error.
    mutable.update {
        it.copy(
            message = application.getString(R.string.wallet_coin_removed,
                removed.name),
        )
    }
}
