/*
 * A Boolean callback that launches the model's mobile data setter with the given value on the
 * model's coroutine scope.
 */
package com.lanmerix.skywire.ui.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SetUseMobileDataFunction(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        receiver.viewModelScope.launch {
            receiver.setUseMobileData(p1)
        }
    }
}
