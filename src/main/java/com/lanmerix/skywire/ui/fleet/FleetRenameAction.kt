/*
 * Starts renaming a visor by storing its localPk in the shared renaming state.
 */
package com.lanmerix.skywire.ui.fleet

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.api.VisorSummary

internal class FleetRenameAction(
    private val visor: VisorSummary,
    private val renaming: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() { renaming.value = visor.overview.localPk }
}
