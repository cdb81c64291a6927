package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.ui.components.FavoriteRow
import com.lanmerix.skywire.ui.components.SavedServer

/**
 * Toggles the favorite state of a favorites row's server.
 */
internal class FavoriteRowToggle(
    val action: VpnViewModel,
    val favorite: FavoriteRow,
) : () -> Unit {
    /**
     * A new SavedServer is built from the row's entry on every toggle.
     */
    override fun invoke() {
        action.toggleFavorite(SavedServer.of(favorite.entry))
    }
}
