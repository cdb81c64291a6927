/*
 * Provides a no-argument callback whose behavior is fixed at construction. Variant 0 starts
 * loading installed apps if none are loaded yet, then sets a captured boolean state to true.
 * Variant 1 turns the selected server key in the UI state into a SavedServer and toggles it as a
 * favorite on the view model.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.components.SavedServer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class VpnScreenLambda4 : () -> Unit {

    private val captured: Any
    private val model: VpnViewModel

    // Selects which of the merged lambda bodies runs.
    private val variant: Int

    /**
     * Variant 1 keeps this VpnUiState object, so invoke reads the selection and server list from
     * it rather than from any later state.
     */
    constructor(state: VpnUiState, model: VpnViewModel) {
        this.variant = 1
        this.captured = state
        this.model = model
    }

    /**
     * Variant 0 must be given a MutableState<Boolean>, because invoke casts the captured value
     * back to that type.
     */
    constructor(model: VpnViewModel, state: MutableState<Boolean>) {
        this.variant = 0
        this.model = model
        this.captured = state
    }

    override fun invoke() {
        when (variant) {
            0 -> {
                // The load is launched only while installedApps is null and is not awaited, so the
                // flag is set before loading finishes.
                if (model.mutable.value.installedApps == null) {
                    model.viewModelScope.launch { model.loadInstalledApps() }
                }
                @Suppress("UNCHECKED_CAST")
                (captured as MutableState<Boolean>).value = true
            }
            else -> {
                val state = captured as VpnUiState
                val selectedPk = state.selectedPk
                var server: SavedServer? = null
                if (selectedPk != null) {
                    // A matching entry in servers takes priority, then lastServer if its pk equals
                    // the selection, then a placeholder built from the key alone. For example, if
                    // the key is missing from servers and lastServer.pk differs, the result is the
                    // placeholder.
                    val entry = state.servers.firstOrNull { it.pk == selectedPk }
                    if (entry != null) {
                        server = SavedServer.of(entry)
                    } else {
                        val lastServer = state.lastServer
                        if (lastServer != null && lastServer.pk == selectedPk) {
                            server = lastServer
                        }
                        if (server == null) {
                            server = SavedServer(selectedPk, "", "")
                        }
                    }
                }
                // With no selection, server stays null and nothing is toggled.
                if (server != null) {
                    model.toggleFavorite(server)
                }
            }
        }
    }
}
