package com.lanmerix.skywire.ui.settings

import kotlinx.coroutines.flow.update

internal suspend fun SettingsViewModel.identityActionWork(
    block: suspend () -> Unit,
    successMessage: Int,
) {
    // Cleared in finally, so busy resets even when block or reload throws.
    mutable.update { it.copy(busy = true) }
    try {
        withCoreStopped(block)
        // Drop the cached key so loadIdentity reads the new identity.
        api.cachedPk = null
        loadIdentity()
        mutable.update { it.copy(message = application.getString(successMessage)) }
    } finally {
        mutable.update { it.copy(busy = false) }
    }
}
