package com.lanmerix.skywire.ui.vpn

/**
 * The VPN min hops slider's change handler; applies the value via `VpnViewModel.setMinHops`.
 */
internal class MinHopsChange(private val action: VpnViewModel) : (Number) -> Unit {
    override fun invoke(value: Number) {
        // toInt truncates toward zero, so a slider value of 2.7 becomes 2 hops.
        action.setMinHops(value.toInt())
    }
}
