/*
 * Writes each emitted app routing value into the model's appRouting field, replacing the previous
 * value through an atomic state copy.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.core.VpnAppRouting
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RoutingCollector(private val model: VpnViewModel) : FlowCollector<VpnAppRouting> {
    override suspend fun emit(value: VpnAppRouting) {
        model.mutable.update { it.copy(appRouting = value) }
    }
}
