package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.ui.components.SavedServer

/**
 * Toggles the favorite state of an available server.
 */
internal class ServiceEntryToggle(
    val action: VpnViewModel,
    val entry: ServiceEntry,
) : () -> Unit {
    /**
     * A new SavedServer is built from the entry on every toggle.
     */
    override fun invoke() {
        action.toggleFavorite(SavedServer.of(entry))
    }
}
