/*
 * Composable function object that draws either the killswitch card (which 0) or the SkyDNS card
 * (any other value), giving both the same checked flag, switch-enabled flag and change callback.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose

private class VpnScreenKillswitchOrSkyDnsCard(
    private val enabled: Boolean,
    private val switchEnabled: Boolean,
    private val onChange: (Boolean) -> Unit,
    // 0 draws the killswitch card, anything else the SkyDNS card
    private val which: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs through the project's compose helper with the supplied Composer; `changed`
        // is not consulted.
        compose(composer) { when (which) {
            0 -> {
                KillswitchCard(
                    enabled,
                    switchEnabled,
                    onChange,
                )
            }
            else -> {
                SkyDnsCard(
                    enabled,
                    switchEnabled,
                    onChange,
                )
            }
        } }
    }
}
