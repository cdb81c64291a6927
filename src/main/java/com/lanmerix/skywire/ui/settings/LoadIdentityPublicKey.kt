/*
 * Reads the config public key on the IO dispatcher and returns an empty string in place of null.
 */
package com.lanmerix.skywire.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SettingsViewModel.loadIdentityPublicKey(): String {
    return withContext(Dispatchers.IO) {
        config.publicKey() ?: ""
    }
}
