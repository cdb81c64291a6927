/*
 * Anything thrown while loading installed apps yields an empty list.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.core.InstalledApps

internal fun VpnViewModel.loadInstalledAppsOrEmpty() =
    runCatching { InstalledApps.load(application) }.getOrDefault(emptyList())
