package com.lanmerix.skywire.ui.socks

/**
 * Runs the same refresh as the header action.
 */
private fun ServersFooterRefresh(viewModel: SocksViewModel): () -> Unit {
    return { viewModel.refreshServers() }
}
