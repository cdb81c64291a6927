/*
 * Composable lazy-list item content for the settings and servers sections. The variant picks one
 * card, header or footer, fed from the current UI state, and most cards get a view-model setter as
 * their change callback.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.components.MinHopsCard

class VpnScreenLambda44(
    private val model: VpnViewModel,
    private val state: State<VpnUiState>,
    // Selects which of the merged lambda bodies runs.
    private val variant: Int,
) {

    @Composable
    fun invoke(scope: LazyItemScope) {
        when (variant) {
            // The killswitch and SkyDns cards are enabled only while not busy.
            0 -> KillswitchCard(state.value.killswitch, !state.value.busy, model::setKillswitch)
            1 -> SkyDnsCard(state.value.skyDns, !state.value.busy, model::setSkyDns)
            // The hotspot card has no busy check and also depends on the tunnel's serviceUp flag.
            2 -> HotspotCard(state.value.hotspot, state.value.hotspotState, state.value.tunnel.serviceUp, state.value.carrying, model::setHotspot)
            // Min hops additionally requires coreReady before it can be changed.
            3 -> MinHopsCard(state.value.minHops, state.value.coreReady && !state.value.busy, state.value.publicAutoconnect, model::setMinHops)
            // Any variant above 4 renders the footer instead.
            4 -> ServersHeader(state.value, model)
            else -> ServersFooter(state.value, model)
        }
    }
}
