/*
 * Builds two click callbacks: one toggles the favorite state of the selected server, the other
 * passes a fixed index to onSelect.
 */
package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.ui.components.SavedServer

internal fun SocksScreenActions(state: SocksUiState, viewModel: SocksViewModel): () -> Unit {
    return {
        val pk = state.selectedPk
        // Looks first in the listed servers, then in lastServer if its pk matches, and otherwise
        // uses a SavedServer holding only the pk; with no selection, nothing happens.
        val server: SavedServer? = if (pk != null) {
            state.servers.find { it.pk == pk }?.let {
                SavedServer.of(it)
            } ?: (state.lastServer?.takeIf { it.pk == pk } ?: SavedServer(pk, "", ""))
        } else {
            null
        }
        if (server != null) viewModel.toggleFavorite(server)
    }
}

internal fun SocksScreenIndexAction(onSelect: (Int) -> Unit, index: Int): () -> Unit {
    return { onSelect(index) }
}
