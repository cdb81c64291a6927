package com.lanmerix.skywire.ui.home

import com.lanmerix.skywire.api.VisorSummary
import com.lanmerix.skywire.core.CoreState

/**
 * Everything the Home screen renders.
 */
data class HomeUiState(
    val coreState: CoreState,
    val apiUp: Boolean,
    val summary: VisorSummary?,
    val serviceHealth: List<com.lanmerix.skywire.api.ServiceHealthEntry>,
    val error: String?,
    val offerBatteryExemption: Boolean,
    val offerFullScreenCalls: Boolean,
    val online: Boolean,
    val metered: Boolean,
    val useMobileData: Boolean,
    val mobileDataAsked: Boolean,
) {
    /**
     * A running core alone is not enough: the API must also answer, so Starting or Restarting with
     * a live API still counts as not connected.
     */
    val connected: Boolean get() = coreState is CoreState.Running && apiUp

    /**
     * Core is waiting for Wi-Fi: the network is metered and the user hasn't
     * allowed mobile data.
     */
    val waitingForWifi: Boolean
        get() = online && metered && !useMobileData &&
            (coreState is CoreState.Starting || coreState is CoreState.Running || coreState is CoreState.Restarting)
}
