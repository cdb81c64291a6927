package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** Switch the active wallet of one coin, leaving every other known coin untouched. */
fun WalletRepository.WalletRepositorySetActiveWalletPrefs(
    coinId: String,
    walletId: String
): suspend MutablePreferences.() -> Unit {
    return {
        // Each coin has its own key, so setting one coin's wallet never touches another coin's
        // entry.
        val key = stringPreferencesKey("active_" + coinId)
        set(key, walletId)
        Unit
    }
}
