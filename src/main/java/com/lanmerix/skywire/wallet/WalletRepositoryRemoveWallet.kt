package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class WalletRepositoryRemoveWallet(val gone: WalletMeta, val id: String, val remaining: ArrayList<WalletMeta>) {
  suspend operator fun invoke(p: MutablePreferences) {
        // If this wallet was its coin's active wallet, repoint that coin at another remaining
        // wallet, or clear the pointer when none is left.
        val activeKey = stringPreferencesKey("active_${gone.coinId}")
        // Nothing changes when another wallet is active for this coin or no pointer is set.
        if (p[activeKey] == id) {
          // Takes the first entry of remaining in list order.
          val next = remaining.firstOrNull()?.id
          if (next == null) p.remove(activeKey) else p[activeKey] = next
        }
  }
}
