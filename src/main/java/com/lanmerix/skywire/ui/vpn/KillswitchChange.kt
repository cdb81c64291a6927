package com.lanmerix.skywire.ui.vpn

/**
 * The VPN killswitch switch's change handler; applies the value via `VpnViewModel.setKillswitch`.
 */
internal class KillswitchChange(private val action: VpnViewModel) : (Boolean) -> Unit {
    /**
     * Every switch change is forwarded, including one that sets the current value again.
     */
    override fun invoke(value: Boolean) {
        action.setKillswitch(value)
    }
}
