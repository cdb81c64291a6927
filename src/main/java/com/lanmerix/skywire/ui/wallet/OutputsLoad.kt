/*
 * Suspends until viewModel.loadUtxos() returns, so callers must run it inside a coroutine.
 */
package com.lanmerix.skywire.ui.wallet

internal suspend fun loadOutputs(viewModel: WalletViewModel) {
  viewModel.loadUtxos()
}
