/*
 * Removes a user-added coin from the stored Fiber coin list within one preferences edit. It also
 * clears that coin's active-wallet pointer and moves the selection to SKY if the coin was
 * selected.
 */
package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.builtins.ListSerializer

internal class WalletRepositoryRemoveUserCoin(val repository: WalletRepository, val coinId: String) {
  suspend operator fun invoke(p: MutablePreferences) {
        // A missing or undecodable list counts as empty, so the key is rewritten as an empty list
        // instead of failing.
        val cur = p[WalletRepository.KEY_FIBER_COINS]?.let {
          runCatching { repository.json.decodeFromString(ListSerializer(CoinSpec.serializer()), it) }.getOrElse { emptyList<CoinSpec>() }
        } ?: emptyList<CoinSpec>()
        p[WalletRepository.KEY_FIBER_COINS] =
          repository.json.encodeToString(ListSerializer(CoinSpec.serializer()), cur.filter { it.id != coinId })
        // Drop its active-pointer and, if it was selected, fall back to SKY.
        p.remove(stringPreferencesKey("active_$coinId"))
        if (p[WalletRepository.KEY_SELECTED_COIN] == coinId) {
          p[WalletRepository.KEY_SELECTED_COIN] = CoinSpec.SKY.id
        }
  }
}
