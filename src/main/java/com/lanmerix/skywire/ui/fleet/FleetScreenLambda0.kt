/*
 * Serves two fleet screen callbacks through one Function1. Kind 0 takes the enable switch value
 * and either applies it through the view model or stores it in pendingEnabled for confirmation.
 * Kind 1 sends a new name to the view model and then clears the renaming state.
 */
package com.lanmerix.skywire.ui.fleet

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.core.CoreState

internal class FleetScreenLambda0 private constructor(
    private val kind: Int,
    private val model: FleetViewModel,
    private val state: MutableState<*>,
    private val extra: Any
) : Function1<Any, Unit> {

    /** Enable switch: asks for confirmation while the core is up, applies directly otherwise. */
    constructor(
        state: MutableState<FleetUiState>,
        pendingEnabled: MutableState<Boolean?>,
        model: FleetViewModel
    ) : this(0, model, state, pendingEnabled)

    /** Rename confirmation for the visor with the given key; closes the dialog afterwards. */
    constructor(model: FleetViewModel, pk: String, renaming: MutableState<*>) : this(1, model, renaming, pk)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val enabled = value as Boolean
                val pendingEnabled = extra as MutableState<Boolean?>
                // Only a Stopped or Failed core applies the change at once. Any other core state
                // keeps the wanted value in pendingEnabled, which FleetScreenLambda23 later
                // applies and clears.
                if ((state.value as FleetUiState).coreState is CoreState.Stopped || (state.value as FleetUiState).coreState is CoreState.Failed) {
                    model.setEnabled(enabled)
                } else {
                    pendingEnabled.value = enabled
                }
            }
            else -> {
                // extra holds the visor key given at construction, and value holds the new name.
                model.rename(extra as String, value as String)
                (state as MutableState<Any?>).value = null
            }
        }
    }
}
