/*
 * Builds a handler that wraps the row's entry as a SavedServer and toggles its favorite state.
 */
package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.ui.components.FavoriteRow
import com.lanmerix.skywire.ui.components.SavedServer

internal fun SocksFavoriteToggle(viewModel: SocksViewModel, row: FavoriteRow): () -> Unit {
    return { viewModel.toggleFavorite(SavedServer.of(row.entry)) }
}
