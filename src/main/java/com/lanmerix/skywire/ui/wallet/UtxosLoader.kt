/*
 * Refreshes the UTXO list in the send state for the given wallet.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.WalletMeta
import kotlinx.coroutines.flow.update

private class UtxosLoader(private val model: WalletViewModel, private val active: WalletMeta) : suspend () -> Unit {
    override suspend fun invoke() {
        // If the fetch fails, the current list is written back unchanged.
        val utxos = runCatching { model.repo.utxos(active.id) }.getOrElse { model.mutable.value.send.utxos }
        model.mutable.update { it.copy(send = it.send.copy(utxos = utxos)) }
    }
}
