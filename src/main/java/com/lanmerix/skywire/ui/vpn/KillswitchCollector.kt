/*
 * Writes each emitted Boolean into the model state's killswitch field through an atomic update.
 */
package com.lanmerix.skywire.ui.vpn

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class KillswitchCollector(private val model: VpnViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model.mutable.update { it.copy(killswitch = value) }
    }
}
