/*
 * Builds a click handler that wraps the favorite row's entry as a SavedServer and connects to it
 * through the view model.
 */
package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.ui.components.FavoriteRow
import com.lanmerix.skywire.ui.components.SavedServer

internal fun SocksFavoriteConnect(viewModel: SocksViewModel, row: FavoriteRow): () -> Unit {
    return {
        val server = SavedServer.of(row.entry)
        viewModel.connect(server)
    }
}
