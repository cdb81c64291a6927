/*
 * Builds a click handler that wraps the server entry as a SavedServer and connects to it.
 */
package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.ui.components.SavedServer

internal fun SocksServerConnect(viewModel: SocksViewModel, entry: ServiceEntry): () -> Unit {
    return { viewModel.connect(SavedServer.of(entry)) }
}
