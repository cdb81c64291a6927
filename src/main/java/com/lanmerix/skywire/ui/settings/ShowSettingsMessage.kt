/*
 * Shows the pending settings message in the snackbar, waiting until it is dismissed, then clears
 * it from state; does nothing when no message is set.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.update

internal suspend fun showSettingsMessage(uiState: MutableState<SettingsUiState>, snackbar: SnackbarHostState, viewModel: SettingsViewModel) {
    val message = uiState.value.message ?: return
    snackbar.showSnackbar(message)
    viewModel.mutable.update { it.copy(message = null) }
}
