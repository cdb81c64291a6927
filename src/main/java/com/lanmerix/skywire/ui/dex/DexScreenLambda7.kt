/*
 * Lays out the Dex screen body inside the given padding, choosing a layout from the connected flag
 * of the UI state. When connected, a header column and a tab strip sit above a weighted box that
 * shows the selected tab. That box's nested scroll is routed to the header's connection, so
 * scrolling in the tab content reaches the header. When not connected, a width-capped scrolling
 * column shows the connect panel and recent markets. State is read through State objects on each
 * composition, and user actions go to the view model as method references.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.dex.DexLocal
import com.lanmerix.skywire.ui.components.CollapsingHeader
import com.lanmerix.skywire.ui.components.rememberCollapsingHeader

/**
 * Holds everything the body needs, so invoke only takes the padding; content is drawn only in
 * compact mode, and local supplies the registration flag and the History tab data.
 */
class DexScreenLambda7(
    val compact: Boolean,
    val model: DexViewModel,
    val state: State<DexUiState>,
    val content: @Composable () -> Unit,
    val local: State<DexLocal>,
) {
    @Composable
    operator fun invoke(values: PaddingValues) {
        // The unpadded modifier is kept because the disconnected Box reuses it, and that Box
        // already sits inside the padded Column.
        val element = Modifier.fillMaxSize()
        val modifier = element.padding(values)
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (state.value.connected) {
                // Its modifier goes on the header column and its connection on the tab box below,
                // which links the two.
                val header: CollapsingHeader = rememberCollapsingHeader(compact)
                Column(
                    modifier = header.modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // In compact mode the caller's content is placed above the connected header,
                    // inside the same header column.
                    if (compact) {
                        content()
                    }
                    val value = state.value
                    ConnectedHeader(value, model::disconnect)
                }
                val tab = state.value.tab
                TabStrip(tab, model::selectTab)
                val current = state.value
                // An unregistered node is asked to register on every tab but Settings.
                val locked = !local.value.registered && current.tab != DexTab.SETTINGS
                // Only Market and Listings need market coins. A null ready value counts as loaded,
                // because only an explicit false shows the banner.
                val loading = if (current.ready == false) current.tab == DexTab.MARKET || current.tab == DexTab.LISTINGS else false
                // The banners head every tab's list.
                @Suppress("UNCHECKED_CAST")
                val guard = DexScreenKtExternalSyntheticLambda20(locked, loading, model) as LazyListScope.() -> Unit
                // Weight gives the box all the height the Column has left after the header and tab
                // strip.
                val boxModifier = Modifier.weight(1.0f)
                    .nestedScroll(header.connection)
                Box(
                    modifier = boxModifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Every tab receives guard, so the banners show on each one; for example an
                    // unregistered node with ready false gets both locked and loading on Market,
                    // while on Settings it gets neither.
                    when (state.value.tab) {
                        DexTab.MARKET -> {
                            MarketTab(state.value, local.value, model, guard)
                        }

                        DexTab.ORDERS -> {
                            OrdersTab(state.value, model, guard)
                        }

                        DexTab.LISTINGS -> {
                            ListingsTab(state.value, model, guard)
                        }

                        DexTab.HISTORY -> {
                            HistoryTab(local.value, model, guard)
                        }

                        DexTab.SETTINGS -> {
                            SettingsTab(state.value, local.value, model, guard)
                        }
                    }
                }
            } else { // not connected: connect panel + recent markets
                Box(
                    modifier = element,
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // The content is capped at 640dp and centered by the TopCenter Box, and it
                    // scrolls vertically because the panel may be taller than the screen.
                    val scrolled = Modifier.widthIn(max = 640.dp)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                    Column(
                        modifier = scrolled,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        val value = state.value
                        ConnectPanel(value, model)
                        RecentMarkets(state.value, model)
                    }
                }
            }
        }
    }
}
