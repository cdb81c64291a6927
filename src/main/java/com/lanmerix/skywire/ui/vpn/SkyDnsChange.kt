package com.lanmerix.skywire.ui.vpn

/**
 * The VPN SkyDNS switch's change handler; applies the value via `VpnViewModel.setSkyDns`.
 */
internal class SkyDnsChange(private val action: VpnViewModel) : (Boolean) -> Unit {
    /**
     * Every switch change is forwarded, including one that sets the current value again.
     */
    override fun invoke(value: Boolean) {
        action.setSkyDns(value)
    }
}
