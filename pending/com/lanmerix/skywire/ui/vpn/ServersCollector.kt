package com.lanmerix.skywire.ui.vpn

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Each emission replaces the whole servers list; other UI fields are kept.
 */
internal class ServersCollector(private val model: VpnViewModel) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        model.mutable.update { it.copy(servers = value) }
    }
}
