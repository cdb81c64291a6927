/*
 * Saves the wallet USD prices choice as a Boolean preference.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.AppPreferences

suspend fun setWalletUsdPrices(prefs: AppPreferences, wanted: Boolean) {
    prefs.putBoolean("wallet_usd_prices", wanted)
}
