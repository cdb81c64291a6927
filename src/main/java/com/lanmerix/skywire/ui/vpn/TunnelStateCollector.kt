/*
 * Writes each emitted tunnel state into the model's tunnel field, replacing the previous value
 * through an atomic state copy.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.core.VpnTunnelState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TunnelStateCollector(private val model: VpnViewModel) : FlowCollector<VpnTunnelState> {
    override suspend fun emit(value: VpnTunnelState) {
        model.mutable.update { it.copy(tunnel = value) }
    }
}
