/*
 * Fetches pending entries for the active wallet, throwing IllegalStateException when none is
 * active.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.wallet.lanmerix.PendingInfo

private class PendingLoader(private val model: WalletViewModel) : suspend () -> List<PendingInfo> {
    override suspend fun invoke() = model.mutable.value.active?.id?.let { model.repo.pending(it) } ?: error("no wallet")
}
