/*
 * Atomically copies the host's mutable state with fullScreenCalls set to the incoming boolean
 * value.
 */
package com.lanmerix.skywire.ui.settings

import kotlinx.coroutines.flow.update

internal class SettingsFlagUpdater12(
    private val host: SettingsViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        host.mutable.update { it.copy(fullScreenCalls = value) }
    }
}
