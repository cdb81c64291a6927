/*
 * Click handler that disconnects when connected, and otherwise asks the caller to start the server
 * identified by `pk`.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.ui.components.SavedServer

internal class VpnScreenConnectToggle(
    private val connected: Boolean,
    private val model: VpnViewModel,
    private val pk: String?,
    private val onSelect: (SavedServer) -> Unit,
    private val state: VpnUiState,
) : Function0<Unit> {
    override fun invoke() {
        // When not connected and pk is null, nothing happens.
        when {
            connected -> model.action { model.disconnect() }
            else -> pk?.let { key ->
                val toStart =
                    state.lastServer
                        ?.takeIf { it.pk == key }
                        ?: SavedServer(key, "", "")
                // A matching last server is reused so its saved fields survive; otherwise a
                // SavedServer with two empty strings beside the key is passed.
                onSelect(toStart)
            }
        }
    }
}
