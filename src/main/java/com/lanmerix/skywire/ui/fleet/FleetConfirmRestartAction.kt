/*
 * Marks a visor for restart confirmation by storing its overview localPk in the shared
 * confirmRestart state.
 */
package com.lanmerix.skywire.ui.fleet

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.api.VisorSummary

internal class FleetConfirmRestartAction(
    private val visor: VisorSummary,
    private val confirmRestart: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() { confirmRestart.value = visor.overview.localPk }
}
