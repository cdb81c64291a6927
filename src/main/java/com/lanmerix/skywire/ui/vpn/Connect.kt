package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.SavedServer
import kotlinx.coroutines.flow.first

internal suspend fun VpnViewModel.connect(server: SavedServer) {
    // Refuse to start when the current app routing isn't usable.
    val routing = appRouting.flow().first()
    // `error` throws IllegalStateException with the localized message, so `startWith` never runs.
    if (!routing.usable) error(application.getString(R.string.vpn_error_no_apps))
    startWith(server)
}
