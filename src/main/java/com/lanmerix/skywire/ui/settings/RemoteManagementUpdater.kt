/*
 * Stores RemoteManagement.sanitize(raw) as remoteManagementPk in the host's mutable state, falling
 * back to an empty string on null.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.RemoteManagement
import kotlinx.coroutines.flow.update

internal class RemoteManagementUpdater(
    private val host: SettingsViewModel,
) : suspend (String) -> Unit {
    override suspend fun invoke(raw: String) {
        host.mutable.update { it.copy(remoteManagementPk = RemoteManagement.sanitize(raw).orEmpty()) }
    }
}
