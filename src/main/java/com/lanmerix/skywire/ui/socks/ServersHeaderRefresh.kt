/*
 * Returns a callback that asks the view model to refresh the server list.
 */
package com.lanmerix.skywire.ui.socks

internal fun ServersHeaderRefresh(viewModel: SocksViewModel): () -> Unit {
    return { viewModel.refreshServers() }
}
