/*
 * Fills the lazy grid in a fixed order: the chips item, the VPN and SkyDNS items when the check on
 * the selected category passes, a prebuilt singleton item, then one entry per tile. Shared state
 * and callbacks are passed into the item bodies, which read the current values when they compose.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.Composable
import com.lanmerix.skywire.ui.composableLambdaInstance

import java.util.ArrayList

import kotlin.Unit

// Grid contents: category chips, the VPN and SkyDNS cards (no category or Network), a fixed item, then the tiles.
@Suppress("UNCHECKED_CAST")
class HubGridIntervals(
    private val selected: MutableState<HubCategory?>,
    private val state: MutableState<HubUiState>,
    private val viewModel: HubViewModel,
    private val items: ArrayList<HubTile>,
    private val onOpen: Function1<Any?, Unit>,
    private val onSkyDns: Function1<Any?, Unit>,
) : Function1<LazyGridScope, Unit> {

    override fun invoke(lazyGridIntervalContent: LazyGridScope) {
        val intervalContent = lazyGridIntervalContent;
        intervalContent.item(
            span = HubScreenLambda22(1) as LazyGridItemSpanScope.() -> GridItemSpan,
            content = composableLambdaInstance(1551528930, true, CategoryChipsItem(state = selected)),
        );
        // With items.size = 6, no selection or NETWORK gives 4 fixed items plus 6 tiles, while
        // FINANCE gives 2 plus 6, dropping both cards.
        if (selected.value == null || selected.value === HubCategory.NETWORK) {
            intervalContent.item(
                span = HubScreenLambda22(2) as LazyGridItemSpanScope.() -> GridItemSpan,
                content = composableLambdaInstance(-965446681, true, VpnHeroItem(onOpen = onOpen, viewModel = viewModel, state = state)),
            );
            intervalContent.item(
                span = HubScreenLambda22(3) as LazyGridItemSpanScope.() -> GridItemSpan,
                content = composableLambdaInstance(246838352, true, SkyDnsItem(onSkyDns = onSkyDns, state = state)),
            );
        }
        intervalContent.item(
            span = HubScreenLambda22(4) as LazyGridItemSpanScope.() -> GridItemSpan,
            content = `ComposableSingletons$HubScreenKt`.`_lambda$_1260047477`,
        );
        val tileSpan = HubTileSpan();
        val size = items.size;
        // The cast to an Any? parameter is unchecked; invoking it with anything other than a
        // HubTile fails, since HubTileSpan takes a HubTile and reads tile.wide.
        val span = HubScreenItemsSpan(tileSpan as (LazyGridItemSpanScope, Any?) -> GridItemSpan, items);
        val type = HubScreenItemsKey(items);
        val tiles = HubScreenItemsContent(items, state);
        val impl: @Composable LazyGridItemScope.(Int) -> Unit = composableLambdaInstance(-1117249557, true, tiles);
        // The key argument is null, so tiles are identified by position; HubScreenItemsKey fills
        // the content-type argument.
        intervalContent.items(size, null, span, type, impl);
    }
}
