/*
 * Decides how many grid columns each tile occupies.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Tile grid spans: wide tiles take the full row. */
class HubTileSpan : Function2<LazyGridItemSpanScope, HubTile, GridItemSpan> {

    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, tile: HubTile): GridItemSpan {
        // Under the two fixed columns of HubGridContent, a wide tile spans 2 and a narrow one 1,
        // so two narrow tiles share a row.
        return GridItemSpan(
            if (tile.wide) lazyGridItemSpanScope.maxLineSpan else 1
        );
    }
}
