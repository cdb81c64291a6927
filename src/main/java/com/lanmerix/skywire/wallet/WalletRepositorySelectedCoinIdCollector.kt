/*
 * Maps each preferences emission to the selected coin id and forwards it to the wrapped collector,
 * using SKY's id when none is stored.
 */
package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class WalletRepositorySelectedCoinIdCollector(val collector: FlowCollector<String>) : FlowCollector<Preferences> {
  override suspend fun emit(p: Preferences) {
        collector.emit(p[WalletRepository.KEY_SELECTED_COIN] ?: CoinSpec.SKY.id)
      }
}
