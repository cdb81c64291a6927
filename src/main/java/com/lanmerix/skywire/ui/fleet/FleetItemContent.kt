/*
 * Draws one visor card per lazy-list index, taking its nickname and restarting flag from the fleet
 * state by the visor's localPk. Click handlers write that localPk into the renaming or
 * confirmRestart state, or pass a prefixed form to onOpenLogs.
 */
package com.lanmerix.skywire.ui.fleet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lanmerix.skywire.api.VisorSummary

internal class FleetItemContent(
    private val items: List<*>,
    private val onOpenLogs: (String) -> Unit,
    private val state: MutableState<FleetUiState>,
    private val renaming: MutableState<String?>,
    private val confirmRestart: MutableState<String?>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The cast fails for any item that is not a VisorSummary.
        val visor = items[index] as VisorSummary

        VisorCard(
            visor = visor,
            nickname = state.value.names[visor.overview.localPk].orEmpty(),
            restarting = state.value.restarting == visor.overview.localPk,
            onRename = remember(visor) { FleetRenameAction(visor, renaming) },
            onRestart = remember(visor) { FleetConfirmRestartAction(visor, confirmRestart) },
            onOpenLogs = remember(onOpenLogs, visor) { FleetOpenLogsAction(onOpenLogs, visor) }
        )
    }
}
