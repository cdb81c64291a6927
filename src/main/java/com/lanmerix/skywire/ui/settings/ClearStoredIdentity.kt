package com.lanmerix.skywire.ui.settings

/**
 * Deletes the stored identity: the plaintext config file, the sealed
 * config file, and the identity data kept by the config manager.
 */
internal fun SettingsViewModel.clearStoredIdentity(): String {
    val paths = config.paths
    // The delete() results are ignored, so a missing or undeletable file does not stop the later
    // steps.
    paths.configFile.delete()
    paths.sealedConfigFile.delete()
    config.clearIdentityData()
    return ""
}
