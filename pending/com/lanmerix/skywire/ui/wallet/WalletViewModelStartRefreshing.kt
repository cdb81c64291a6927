package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.WalletMeta
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

// Refreshes the active wallet, node status and price every 30 seconds until cancelled.
suspend fun WalletViewModel.startRefreshing(active: WalletMeta) {
        while (true) {
            mutable.update { it.copy(isRefreshing = true) }
            try {
                val snap = repo.refresh(active.id)
                // The active wallet may have changed during the refresh; the snapshot is stored
                // only if it is still active, but the refreshing flag is always cleared.
                mutable.update { current ->
                    if (current.active?.id == active.id) current.copy(snapshot = snap, isRefreshing = false, hasError = false)
                    else current.copy(isRefreshing = false)
                }
                checkNode()
                refreshPrice()
            } catch (e: CancellationException) {
                // Rethrown so that cancelling ends the loop; the Exception branch would otherwise
                // swallow it and keep polling.
                throw e
            } catch (e: Exception) {
                mutable.update { current ->
                    if (current.active?.id == active.id) current.copy(isRefreshing = false, hasError = true)
                    else current.copy(isRefreshing = false)
                }
                // Node and price checks still run when the wallet refresh fails.
                checkNode()
                refreshPrice()
            }
            delay(30_000L)
        }
    }
