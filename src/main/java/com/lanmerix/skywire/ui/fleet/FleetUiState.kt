/*
 * Immutable fleet screen snapshot; coreCycling derives whether the core is in transition.
 */
package com.lanmerix.skywire.ui.fleet

import com.lanmerix.skywire.api.VisorSummary
import com.lanmerix.skywire.core.CoreState

data class FleetUiState(
    val coreState: CoreState,
    val apiUp: Boolean,
    val enabled: Boolean,
    val localPk: String,
    val visors: List<VisorSummary>,
    val names: Map<String, String>,
    val loading: Boolean,
    val restarting: String?,
    val error: String?,
    val message: String?,
) {
    /**
     * True while Starting, Stopping or Restarting, and also when Running with apiUp false, e.g.
     * Running plus apiUp false gives true.
     */
    val coreCycling: Boolean
        get() = coreState is CoreState.Starting || coreState is CoreState.Stopping ||
            coreState is CoreState.Restarting ||
            (coreState is CoreState.Running && !apiUp)
}
