package com.lanmerix.skywire.ui.hub

import androidx.biometric.internal.BiometricViewModel
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridSpanLayoutProvider

/** Tile grid spans: wide tiles take the full row. */
class HubTileSpan : Function2<LazyGridSpanLayoutProvider.LazyGridItemSpanScopeImpl, HubTile, GridItemSpan> {

    /**
     * A wide tile spans maxLineSpan, the full row; any other tile takes one cell. With 3 columns,
     * for example, a wide tile spans 3.
     */
    override fun invoke(lazyGridItemSpanScope: LazyGridSpanLayoutProvider.LazyGridItemSpanScopeImpl, tile: HubTile): GridItemSpan {
        val span = BiometricViewModel.CallbackListener.GridItemSpan(
            if (tile.wide) LazyGridSpanLayoutProvider.LazyGridItemSpanScopeImpl.maxLineSpan else 1
        );
        return GridItemSpan(span);
    }
}
