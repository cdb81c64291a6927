/*
 * Loads installed apps on the IO dispatcher, then stores the list, empty on failure, in UI state.
 */
package com.lanmerix.skywire.ui.vpn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun VpnViewModel.loadInstalledApps() {
    val apps = withContext(Dispatchers.IO) { loadInstalledAppsOrEmpty() }
    mutable.update { it.copy(installedApps = apps) }
}
