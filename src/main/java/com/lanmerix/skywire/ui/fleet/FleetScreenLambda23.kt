/*
 * Confirms a pending enable change by applying the stored value through the view model, then
 * clearing pendingEnabled so the confirmation closes.
 */
package com.lanmerix.skywire.ui.fleet

import androidx.compose.runtime.MutableState

internal class FleetScreenLambda23(
    private val model: FleetViewModel,
    private val enabled: Boolean,
    private val pendingEnabled: MutableState<Boolean?>
) : Function0<Unit> {
    override fun invoke() {
        model.setEnabled(enabled)
        pendingEnabled.value = null
    }
}
