/*
 * A no-argument callback that launches the model's remote management revocation on the model's
 * coroutine scope.
 */
package com.lanmerix.skywire.ui.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class RevokeRemoteManagementFunction(private val receiver: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        receiver.viewModelScope.launch {
            receiver.revokeRemoteManagement()
        }
    }
}
