/*
 * Ends attempt-log polling, sets the client status to 0, stops the service and flushes the
 * lifetime total.
 */
package com.lanmerix.skywire.ui.vpn

import android.content.Intent
import com.lanmerix.skywire.core.SkyVpnService
import kotlinx.coroutines.flow.update
import com.lanmerix.skywire.api.updateApp

internal suspend fun VpnViewModel.disconnect() {
    attemptLogJob?.cancel()
    mutable.update { it.copy(attemptLive = false) }
    var stopped = runCatching { api.updateApp("vpn-client", status = 0) }.getOrNull()
    application.startService(Intent(application, SkyVpnService::class.java).setAction("com.lanmerix.skywire.vpn.STOP"))
    flushLifetime()
    lastSessionBytes = 0
    // If the status call failed, the last known app state is kept.
    mutable.update { it.copy(app = stopped ?: it.app) }
}
