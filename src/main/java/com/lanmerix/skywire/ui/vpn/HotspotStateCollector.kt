/*
 * Writes each emitted hotspot state into the model's hotspotState field, replacing the previous
 * value through an atomic state copy.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.core.VpnHotspotState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HotspotStateCollector(private val model: VpnViewModel) : FlowCollector<VpnHotspotState> {
    override suspend fun emit(value: VpnHotspotState) {
        model.mutable.update { it.copy(hotspotState = value) }
    }
}
