package com.lanmerix.skywire.ui.socks

/**
 * Runs the same refresh as the footer action.
 */
private fun ServersHeaderRefresh(viewModel: SocksViewModel): () -> Unit {
    return { viewModel.refreshServers() }
}
