/*
 * A string callback that sets the reward address inside the model's action wrapper.
 */
package com.lanmerix.skywire.ui.settings

class SetRewardAddressFunction(private val receiver: SettingsViewModel) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.action {
            receiver.setRewardAddress(p1)
        }
    }
}
