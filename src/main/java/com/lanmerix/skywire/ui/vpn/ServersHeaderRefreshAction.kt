package com.lanmerix.skywire.ui.vpn

/**
 * Refresh action of the VPN servers header: reloads the server list.
 */
internal class ServersHeaderRefreshAction(
    private val action: VpnViewModel,
) : () -> Unit {
    /**
     * Each tap calls refreshServers again, with no guard against repeated taps.
     */
    override fun invoke() {
        action.refreshServers()
    }
}
