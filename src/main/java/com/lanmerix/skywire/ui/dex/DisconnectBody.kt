/*
 * Closes the skydex UI link when one is open, refreshes the skydex-client app record, and clears
 * uiUrl and market.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.disconnect
import kotlinx.coroutines.flow.update

/**
 * Tears down the skydex-ui tunnel (if any) and best-effort updates
 * skydex-client, keeping the previous app state if that fails.
 */
suspend fun disconnectBody(model: DexViewModel) {
    val ui = model.mutable.value.uiUrl
    if (ui != null) model.skydex.disconnect(ui)
    // A failure yields null, so the old app is kept.
    val cur = runCatching { model.visor.updateApp("skydex-client", null, null, null, null, 0) }.getOrNull()
    model.mutable.update { it.copy(app = cur ?: it.app, uiUrl = null, market = null) }
}
