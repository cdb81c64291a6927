/*
 * Wraps a HubViewModel so stopVpn can be passed as a no-argument callback.
 */
package com.lanmerix.skywire.ui.hub

/** Bound reference to [HubViewModel.stopVpn]. */
private class HubScreenStopVpn(
    @JvmField
    val receiver: HubViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.stopVpn()
    }
}
