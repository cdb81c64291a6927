/*
 * Toggles the SOCKS connection: while connected it disconnects, otherwise it connects to the
 * selected server if one is chosen.
 */
package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.ui.components.SavedServer

class SocksScreenKtExternalSyntheticLambda12(
    @JvmField val isConnected: Boolean,
    @JvmField val model: SocksViewModel
) : Function0<Any?> {

    override fun invoke(): Any? {
        if (isConnected) {
            model.disconnect()
        } else {
            val value = model.mutable.value as SocksUiState
            val selectedPk = value.selectedPk
            if (selectedPk != null) {
                // Reuse the last server only when it is the selected one.
                val lastServer = value.lastServer?.takeIf { it.pk == selectedPk }
                    ?: SavedServer(selectedPk, "", "")
                // E.g. selected pk A with last server pk B connects to SavedServer(A, "", "");
                // with no selection nothing happens.
                model.connect(lastServer)
            }
        }
        return Unit
    }
}
