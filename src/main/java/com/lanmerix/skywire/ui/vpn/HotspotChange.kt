package com.lanmerix.skywire.ui.vpn

/**
 * The VPN hotspot switch's change handler; applies the value via `VpnViewModel.setHotspot`,
 * which updates the UI state and starts the hotspot work.
 */
internal class HotspotChange(private val action: VpnViewModel) : (Boolean) -> Unit {
    /**
     * Every switch change is forwarded, including one that sets the current value again.
     */
    override fun invoke(value: Boolean) {
        action.setHotspot(value)
    }
}
