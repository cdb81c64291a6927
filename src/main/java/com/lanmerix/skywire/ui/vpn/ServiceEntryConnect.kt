package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.ui.components.SavedServer

/**
 * Tapping an available-server card connects to it as a saved server.
 */
internal class ServiceEntryConnect(
    val action: (SavedServer) -> Unit,
    val entry: ServiceEntry,
) : () -> Unit {
    /**
     * The SavedServer is built from the entry at tap time, not when the card is created.
     */
    override fun invoke() {
        action(SavedServer.of(entry))
    }
}
