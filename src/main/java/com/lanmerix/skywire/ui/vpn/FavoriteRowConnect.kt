package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.ui.components.FavoriteRow
import com.lanmerix.skywire.ui.components.SavedServer

/**
 * Tapping a favorites row connects to its server as a saved server.
 */
internal class FavoriteRowConnect(
    val action: (SavedServer) -> Unit,
    val favorite: FavoriteRow,
) : () -> Unit {
    /**
     * The SavedServer is built from the row's entry at tap time, not when the row is created.
     */
    override fun invoke() {
        action.invoke(SavedServer.of(favorite.entry))
    }
}
