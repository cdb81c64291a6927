/*
 * Forwards the server to favoriteStore.toggle, keyed by the string "vpn".
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.ui.components.SavedServer

internal suspend fun VpnViewModel.toggleFavorite(server: SavedServer) {
    favoriteStore.toggle("vpn", server)
}
