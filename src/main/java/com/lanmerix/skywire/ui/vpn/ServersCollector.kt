/*
 * Stores each emitted list in the model's servers field; it accepts List<*> and casts it to
 * List<ServiceEntry> before copying.
 */
package com.lanmerix.skywire.ui.vpn

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import com.lanmerix.skywire.api.ServiceEntry

internal class ServersCollector(private val model: VpnViewModel) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        model.mutable.update { @Suppress("UNCHECKED_CAST")
        it.copy(servers = value as List<ServiceEntry>) }
    }
}
