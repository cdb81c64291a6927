/*
 * Draws one row of the favorites lazy list. It reads the row at the given index, works out from
 * the current UI state whether that row is selected and whether input is enabled, and passes both
 * to ServerRow along with two remembered callbacks. The callbacks are rebuilt only when the view
 * model or row instance changes, so recompositions reuse the same lambdas. Every row here is shown
 * with the favorite flag set to true.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.foundation.lazy.LazyItemScope
import com.lanmerix.skywire.ui.compose
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.components.FavoriteRow
import com.lanmerix.skywire.ui.components.ServerRow
import com.lanmerix.skywire.ui.shouldExecute

internal fun SocksFavoritesItem(
    items: List<FavoriteRow>,
    viewModel: SocksViewModel,
    uiState: State<SocksUiState>,
) = { `$this$items`: LazyItemScope, index: Int, `$composer`: GapComposer, `$changed`: Int ->
    var `$changed` = `$changed`
    if (`$changed` and 0x6 == 0) {
        // 0x4 marks the item scope as changed and 0x2 as unchanged, so this check runs only when
        // the caller left those bits unknown.
        `$changed` = `$changed` or if (`$composer`.changed(`$this$items`)) {
            0x4
        } else {
            0x2
        }
    }
    if (`$changed` and 0x30 == 0) {
        `$changed` = `$changed` or if (`$composer`.changed(index)) {
            0x20
        } else {
            0x10
        }
    }
    if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x93 != 0x92)) {
        // Reached when the scope or index changed or skipping is not allowed; a 0x93 mask equal to
        // 0x92 means both inputs are known to be unchanged.
        val row = items[index]
        `$composer`.startReplaceGroup(1734683955)
        val entry = row.entry
        val selected = entry.pk == uiState.value.selectedPk
        val enabled = !uiState.value.busy
        val connectChanged = `$composer`.changedInstance(viewModel) or `$composer`.changedInstance(row)
        // Remembered slots are read in call order, so the connect callback must stay before the
        // toggle callback.
        var onConnect = `$composer`.rememberedValue()
        if (connectChanged || onConnect == Composer.Empty) {
            onConnect = SocksFavoriteConnect(viewModel, row)
            `$composer`.updateRememberedValue(onConnect)
        }
        val toggleChanged = `$composer`.changedInstance(viewModel) or `$composer`.changedInstance(row)
        var onToggleFavorite = `$composer`.rememberedValue()
        if (toggleChanged || onToggleFavorite == Composer.Empty) {
            onToggleFavorite = SocksFavoriteToggle(viewModel, row)
            `$composer`.updateRememberedValue(onToggleFavorite)
        }
        // The last argument is true only for favorites whose listed flag is false.
        compose(`$composer`) { ServerRow(
            entry,
            selected,
            enabled,
            onConnect as () -> Unit,
            true,
            onToggleFavorite as () -> Unit,
            !row.listed
        ) }
        // Closes the replace group opened above; the start and end calls must stay paired.
        `$composer`.endReplaceGroup()
    } else {
        `$composer`.skipToGroupEnd()
    }
}
