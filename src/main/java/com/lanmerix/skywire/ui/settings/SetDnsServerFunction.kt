/*
 * A string callback that sets the DNS server inside the model's action wrapper.
 */
package com.lanmerix.skywire.ui.settings

class SetDnsServerFunction(private val receiver: SettingsViewModel) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.action {
            receiver.setDnsServer(p1)
        }
    }
}
