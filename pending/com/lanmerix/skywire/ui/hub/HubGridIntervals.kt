package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.ComposableLambdaImpl

import java.util.ArrayList

import kotlin.Unit

// Grid contents: category chips, the VPN and SkyDNS cards (no category or Network), a fixed item, then the tiles.
class HubGridIntervals(
    private val selected: MutableState<HubCategory?>,
    private val state: MutableState<HubUiState>,
    private val viewModel: HubViewModel,
    private val items: ArrayList<HubTile>,
    private val onOpen: Function1<Any?, Unit>,
    private val onSkyDns: Function1<Any?, Unit>,
) : Function1<LazyGridIntervalContent, Unit> {

    /**
     * Item order is fixed: chips, then both cards when shown, then the fixed item, then one entry
     * per tile.
     */
    override fun invoke(lazyGridIntervalContent: LazyGridIntervalContent) {
        val intervalContent = lazyGridIntervalContent;
        LazyGridIntervalContent.`item$default`(
            intervalContent,
            HubItemSpan(1),
            ComposableLambdaImpl(CategoryChipsItem(state = selected), true, 1551528930),
        );
        // The VPN and SkyDNS cards appear only with no category selected or with NETWORK selected.
        if (selected.value == null || selected.value === HubCategory.NETWORK) {
            LazyGridIntervalContent.`item$default`(
                intervalContent,
                HubItemSpan(2),
                ComposableLambdaImpl(VpnHeroItem(onOpen = onOpen, viewModel = viewModel, state = state), true, -965446681),
            );
            LazyGridIntervalContent.`item$default`(
                intervalContent,
                HubItemSpan(3),
                ComposableLambdaImpl(SkyDnsItem(onSkyDns = onSkyDns, state = state), true, 246838352),
            );
        }
        LazyGridIntervalContent.`item$default`(
            intervalContent,
            HubItemSpan(4),
            `ComposableSingletons$HubScreenKt`.`_lambda$_1260047477`,
        );
        // Tiles are added as one interval of items.size entries. Span, type and content are each
        // looked up by index into the same list.
        val tileSpan = HubTileSpan();
        val size = items.size;
        val span = `HubScreenKt$HubScreen$lambda$10$0$0$$inlined$items$default$3`(tileSpan, items);
        val type = `HubScreenKt$HubScreen$lambda$10$0$0$$inlined$items$default$4`(items);
        val tiles = `HubScreenKt$HubScreen$lambda$10$0$0$$inlined$items$default$5`(items, state);
        val impl = ComposableLambdaImpl(tiles, true, -1117249557);
        intervalContent.intervals.addInterval(size, LazyGridInterval(null, span, type, impl));
        // Without this flag the grid ignores the span lambdas, so every item would take one cell
        // and wide tiles would no longer fill a row.
        intervalContent.hasCustomSpans = true;
    }
}
