package com.lanmerix.skywire.ui.vpn

/**
 * Refresh action of the VPN servers footer: reloads the server list.
 */
internal class ServersFooterRefreshAction(
    private val action: VpnViewModel,
) : () -> Unit {
    /**
     * Each tap calls refreshServers again, with no guard against repeated taps.
     */
    override operator fun invoke() {
        action.refreshServers()
    }
}
