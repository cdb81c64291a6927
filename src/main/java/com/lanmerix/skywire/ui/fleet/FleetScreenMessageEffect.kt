/*
 * Clears the message through the view model's mutable flow, not the local state.
 */
package com.lanmerix.skywire.ui.fleet

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

// Shows the pending message in a snackbar, then clears it from the state.
internal class FleetScreenMessageEffect(
    private val state: MutableState<FleetUiState>,
    private val snackbar: SnackbarHostState,
    private val viewModel: FleetViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // No message ends the effect at once.
        val message = state.value.message ?: return
        // Suspends until the snackbar is dismissed; if cancelled first, the message is never
        // cleared.
        snackbar.showSnackbar(message)
        viewModel.mutable.update { it.copy(message = null) }
    }
}
