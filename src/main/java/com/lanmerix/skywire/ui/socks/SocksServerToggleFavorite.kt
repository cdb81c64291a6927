/*
 * Builds a handler that wraps the server entry as a SavedServer and toggles its favorite state.
 */
package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.ui.components.SavedServer

internal fun SocksServerToggleFavorite(viewModel: SocksViewModel, entry: ServiceEntry): () -> Unit {
    return { viewModel.toggleFavorite(SavedServer.of(entry)) }
}
