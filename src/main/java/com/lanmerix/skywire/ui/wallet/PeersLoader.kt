/*
 * Fetches peers for the coin currently selected in the wallet state.
 */
package com.lanmerix.skywire.ui.wallet

private class PeersLoader(private val model: WalletViewModel) : suspend () -> List<com.lanmerix.wallet.PeerInfo> {
    override suspend fun invoke() = model.repo.peers(model.mutable.value.coin)
}
