package com.lanmerix.skywire.ui.settings

/** Replaces the secret key in the stored config; rethrows the config manager's failure. */
internal suspend fun SettingsViewModel.replaceConfigSecretKey(secretKeyHex: String): String {
    // Returns the success value; a failure is rethrown to the caller.
    return config.replaceSecretKey(secretKeyHex).getOrThrow()
}
