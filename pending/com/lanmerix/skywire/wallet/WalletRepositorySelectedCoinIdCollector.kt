package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.FlowCollector

class WalletRepositorySelectedCoinIdCollector(val collector: FlowCollector<String>) : FlowCollector<MutablePreferences> {
  override suspend fun emit(p: MutablePreferences) {
        // An unset selection reads as SKY, the same fallback used on coin removal.
        collector.emit(p[WalletRepository.KEY_SELECTED_COIN] ?: CoinSpec.SKY.id)
      }
}
