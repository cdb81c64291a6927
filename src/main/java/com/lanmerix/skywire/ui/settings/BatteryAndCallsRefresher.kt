/*
 * Ignores the incoming tick and calls the host's refreshBatteryExemption, then
 * refreshFullScreenCalls, in that order.
 */
package com.lanmerix.skywire.ui.settings

internal class BatteryAndCallsRefresher(
    private val host: SettingsViewModel,
) : suspend (Int) -> Unit {
    override suspend fun invoke(tick: Int) {
        host.refreshBatteryExemption()
        host.refreshFullScreenCalls()
    }
}
