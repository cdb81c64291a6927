/*
 * Composable function object that draws either the servers header (which 0) or the servers footer
 * (any other value), passing both the same UI state and view model.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose

private class VpnScreenServersSection(
    private val state: VpnUiState,
    private val model: VpnViewModel,
    // 0 draws the servers header, anything else the servers footer
    private val which: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        compose(composer) { when (which) {
            0 -> {
                ServersHeader(state, model)
            }
            else -> {
                ServersFooter(state, model)
            }
        } }
    }
}
