/*
 * Scrolls the settings list once while revealUpdate is set, then clears the flag so the scroll
 * does not repeat.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun revealSettingsItem(listState: LazyListState, viewModel: SettingsViewModel, uiState: MutableState<SettingsUiState>) {
    if (!uiState.value.revealUpdate) return
    // Suspends until at least two items are laid out: two visible gives index 0, five gives 3.
    val index = snapshotFlow { listState.layoutInfo.visibleItemsInfo.size }.first { it >= 2 } - 2
    listState.animateScrollToItem(index)
    viewModel.mutable.update { it.copy(revealUpdate = false) }
}
