/*
 * Returns a preferences edit block that stores the coin id under the selected-coin key, replacing
 * any earlier choice.
 */
package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.MutablePreferences
import com.lanmerix.skywire.wallet.WalletRepository.Companion.KEY_SELECTED_COIN

/** Remember the selected coin. */
fun WalletRepository.WalletRepositorySetSelectedCoinPrefs(
    coinId: String
): suspend MutablePreferences.() -> Unit {
    return {
        set(KEY_SELECTED_COIN, coinId)
        Unit
    }
}
