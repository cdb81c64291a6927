package com.lanmerix.skywire.ui.settings

import kotlinx.coroutines.flow.update

private suspend fun SettingsViewModel.identityActionWork(
    block: suspend () -> Unit,
    successMessage: Int,
) {
    // Cleared in finally, so identityBusy resets even when block or reload throws.
    mutable.update { it.copy(identityBusy = true) }
    try {
        withCoreStopped(block)
        // Drop the cached key so loadIdentity reads the new identity.
        api.cachedPk = null
        loadIdentity()
        mutable.update { it.copy(message = application.getString(successMessage)) }
    } finally {
        mutable.update { it.copy(identityBusy = false) }
    }
}
