/*
 * Draws one row of the full server lazy list. It reads the entry at the given index, derives its
 * selected, enabled and favorite flags from the current UI state, and passes these to ServerRow.
 * It also passes connect and toggle callbacks that are remembered and rebuilt only when the view
 * model or entry instance changes. Unlike favorite rows, the favorite flag comes from the state's
 * isFavorite lookup by pk, and the final ServerRow flag is always false.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.foundation.lazy.LazyItemScope
import com.lanmerix.skywire.ui.compose
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.State
import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.ui.components.ServerRow
import com.lanmerix.skywire.ui.shouldExecute

internal fun SocksServersItem(
    items: List<ServiceEntry>,
    viewModel: SocksViewModel,
    uiState: State<SocksUiState>,
) = { `$this$items`: LazyItemScope, index: Int, `$composer`: GapComposer, `$changed`: Int ->
    var `$changed` = `$changed`
    if (`$changed` and 0x6 == 0) {
        // 0x4 marks the item scope as changed and 0x2 as unchanged; the check is skipped when the
        // caller already set those bits.
        `$changed` = `$changed` or if (`$composer`.changed(`$this$items`)) 0x4 else 0x2
    }
    if (`$changed` and 0x30 == 0) {
        `$changed` = `$changed` or if (`$composer`.changed(index)) 0x20 else 0x10
    }
    if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x93 != 0x92)) {
        val server = items[index]
        // The group key is fixed, so this block's remembered slots stay separate from those of
        // other items.
        `$composer`.startReplaceGroup(-1827393028)
        val selected = server.pk == uiState.value.selectedPk
        val enabled = !uiState.value.busy
        val connectChanged = `$composer`.changedInstance(viewModel) or `$composer`.changedInstance(server)
        var onConnect = `$composer`.rememberedValue()
        if (connectChanged || onConnect == Composer.Empty) {
            onConnect = SocksServerConnect(viewModel, server)
            `$composer`.updateRememberedValue(onConnect)
        }
        // The favorite flag is recomputed from the state on each run, while the toggle callback
        // itself is kept across runs.
        val isFavorite = uiState.value.isFavorite(server.pk)
        val toggleChanged = `$composer`.changedInstance(viewModel) or `$composer`.changedInstance(server)
        // This second remembered slot must stay after the connect slot, because slots are matched
        // by call order.
        var onToggleFavorite = `$composer`.rememberedValue()
        if (toggleChanged || onToggleFavorite == Composer.Empty) {
            onToggleFavorite = SocksServerToggleFavorite(
                viewModel,
                server
            )
            `$composer`.updateRememberedValue(onToggleFavorite)
        }
        compose(`$composer`) { ServerRow(
            server,
            selected,
            enabled,
            onConnect as () -> Unit,
            isFavorite,
            onToggleFavorite as () -> Unit,
            false
        ) }
        // Closes the replace group opened above; the start and end calls must stay paired.
        `$composer`.endReplaceGroup()
    } else {
        `$composer`.skipToGroupEnd()
    }
}
