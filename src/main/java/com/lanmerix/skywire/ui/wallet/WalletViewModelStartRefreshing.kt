/*
 * Runs an endless loop that flags the state as refreshing and fetches a snapshot for one wallet.
 * The snapshot is applied only if that wallet is still active, and a failure marks it stale
 * instead. Node and price checks run after either outcome.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.WalletMeta
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

// Refreshes the active wallet, node status and price every 30 seconds until cancelled.
suspend fun WalletViewModel.startRefreshing(active: WalletMeta) {
        while (true) {
            mutable.update { it.copy(refreshing = true) }
            try {
                val snap = repo.refresh(active.id)
                mutable.update { current ->
                    if (current.active?.id == active.id) current.copy(snapshot = snap, refreshing = false, stale = false)
                    else current.copy(refreshing = false)
                }
                checkNode()
                refreshPrice()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                mutable.update { current ->
                    if (current.active?.id == active.id) current.copy(refreshing = false, stale = true)
                    else current.copy(refreshing = false)
                }
                checkNode()
                refreshPrice()
            }
            delay(30_000L)
        }
    }
