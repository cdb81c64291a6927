/*
 * Called from refreshConnectedState; passes 6 to loadServers and suspends until it finishes.
 */
package com.lanmerix.skywire.ui.vpn

internal suspend fun VpnViewModel.loadServersOnConnect() {
    loadServers(6)
}
