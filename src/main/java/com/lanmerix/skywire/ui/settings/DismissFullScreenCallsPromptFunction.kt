/*
 * Wraps the model's dismissal of the full-screen calls prompt as a no-argument callback that
 * launches it on the model's coroutine scope.
 */
package com.lanmerix.skywire.ui.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DismissFullScreenCallsPromptFunction(private val receiver: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        receiver.viewModelScope.launch {
            receiver.dismissFullScreenCallsPromptWork()
        }
    }
}
