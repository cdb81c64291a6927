/*
 * Handles three VPN screen events by kind: switching the app routing mode, receiving the VPN
 * permission result, and saving a chosen app set. Each acts on the view model and writes the
 * shared state, which holds a Boolean for kinds 0 and 2 and a pending server for kind 1.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.core.VpnAppMode
import com.lanmerix.skywire.ui.components.SavedServer
import kotlinx.coroutines.launch

class VpnScreenLambda3(
    val model: VpnViewModel,
    val captured: Any?,
    val state: MutableState<Any?>,
    // Selects which of the merged lambda bodies runs.
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        val state = this.state
        val captured = this.captured
        val model = this.model
        when (kind) {
            0 -> {
                val uiState = captured as State<*>
                val mode = p1 as VpnAppMode
                model.setAppMode(mode)
                // ONLY checks the allow list and every other mode checks the exclusion list; for
                // example, switching to EXCEPT with an empty except set sets the state to true,
                // while ALL never does.
                val apps: Set<*> = if (mode == VpnAppMode.ONLY) (uiState.value as VpnUiState).appRouting.only
                        else (uiState.value as VpnUiState).appRouting.except
                if (mode != VpnAppMode.ALL && apps.isEmpty()) {
                    // Installed apps are fetched only when they are not yet loaded, so repeated
                    // mode switches don't reload them.
                    if ((model.mutable.value as VpnUiState).installedApps == null) {
                        model.viewModelScope.launch { model.loadInstalledApps() }
                    }
                    state.value = true
                }
                return unit
            }
            1 -> {
                val message = captured as String
                val result = p1 as ActivityResult
                // The pending server is taken and cleared before the result is checked, so a later
                // result can't connect to it again.
                val server = state.value as SavedServer?
                state.value = null
                // -1 is Activity.RESULT_OK.
                if (result.resultCode == -1 && server != null) {
                    model.action { model.connect(server) }
                } else {
                    val mutable = model.mutable
                    // The mask keeps every field except the message passed in.
                    while (true) {
                        val current = mutable.value
                        // compareAndSet fails if another writer changed the value after it was
                        // read, so the loop rebuilds the copy from the fresh value until it is
                        // stored, keeping that writer's update.
                        if (mutable.compareAndSet(current,
                                current.copy(error = message))) {
                            break
                        }
                    }
                }
                return unit
            }
            else -> {
                val mode = captured as VpnAppMode
                val apps = p1 as Set<*>
                @Suppress("UNCHECKED_CAST")
                model.setApps(mode, apps as Set<String>)
                // Saving the selection sets the flag back to false.
                state.value = false
                return unit
            }
        }
    }
}
