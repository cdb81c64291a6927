/*
 * Opens a visor's logs: localPk abc becomes the id visor-abc passed to onOpenLogs.
 */
package com.lanmerix.skywire.ui.fleet

import com.lanmerix.skywire.api.VisorSummary

internal class FleetOpenLogsAction(
    private val onOpenLogs: (String) -> Unit,
    private val visor: VisorSummary
) : Function0<Unit> {
    override fun invoke() { onOpenLogs("visor-${visor.overview.localPk}") }
}
