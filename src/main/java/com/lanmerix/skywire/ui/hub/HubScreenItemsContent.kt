/*
 * Composes one lazy-grid cell per HubTile. A tile with comingSoon set gets a ComingSoonCard. Any
 * other tile gets an AppCard with the live AppState found by its statusApp name in the shared
 * HubUiState. The changed-flag checks let Compose skip the whole cell when neither scope nor index
 * has changed.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

internal class HubScreenItemsContent(
    private val items: List<HubTile>,
    private val stateDelegate: MutableState<HubUiState>
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // The composer is asked only when the caller left these bits unset.
        if (dirty and 6 == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if (dirty and 48 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (composer.shouldExecute(dirty and 1, dirty and 147 != 146)) {
            val tile = items.get(index)
            // The two branches sit in separate keyed groups, so flipping comingSoon replaces the
            // cell's slots instead of reusing the other card's.
            composer.startReplaceGroup(-1925044225)

            if (tile.comingSoon) {
                composer.startReplaceGroup(-1925027393)
                compose(composer) { ComingSoonCard(tile) }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1924960619)
                // Reading stateDelegate.value here ties the cell to HubUiState, so it recomposes
                // on updates. The state is null when statusApp is null or missing from apps.
                val state = tile.statusApp?.let { (stateDelegate.value.apps.get(it)) }
                compose(composer) { AppCard(tile, state) }
                composer.endReplaceGroup()
            }
            composer.endReplaceGroup()
        } else {
            // A skipped cell must still close its group, which keeps the composer's slot positions
            // aligned.
            composer.skipToGroupEnd()
        }
    }
}
