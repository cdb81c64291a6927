/*
 * Fills a lazy list for either the orders tab (id 0) or the listings tab, reading the lists from
 * the captured DexUiState. Each branch first adds the error line, then picks one of three shapes.
 * A null list gets a keyed loading row, an empty list gets a keyed empty row, and a filled list
 * gets one row per entry, with keys and content types taken from the entries. Item rows receive
 * the ui state, the view model and the shared MutableState, and the listings branch may add a
 * single note row after them.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import com.lanmerix.skywire.api.DexListing
import kotlin.jvm.functions.Function1

/** Lazy list content of the orders tab (0) or the listings tab (otherwise). */
class `DexTabsKt$$ExternalSyntheticLambda55`(
    @JvmField val `f$0`: DexUiState,
    @JvmField val `f$1`: DexViewModel,
    @JvmField val `f$2`: MutableState<*>,
    @JvmField val `$r8$classId`: Int
) : Function1<Any?, Any?> {

    override fun invoke(receiver: Any?): Any? {
        // The same loading composable serves both tabs; only its key differs.
        val loading = `ComposableSingletons$DexTabsKt`.`lambda$981892395`
        val state = `f$2`
        val model = `f$1`
        val uiState = `f$0`
        val content = receiver as LazyListIntervalContent
        when (`$r8$classId`) {
            0 -> {
                // This runs before the null check, so an error line can appear above the loading,
                // empty or filled states.
                DexTabsKt.errorLine(content, uiState)
                val orders = uiState.orders
                // Null means not yet loaded, which is kept apart from an empty list that gets its
                // own row.
                if (orders == null) {
                    LazyListIntervalContent.`item$default`(content, "orders-loading", loading, 2)
                } else if (orders.isEmpty()) {
                    LazyListIntervalContent.`item$default`(content, "orders-empty",
                            `ComposableSingletons$DexTabsKt`.`_lambda$_196799870`, 2)
                } else {
                    val keyOf = `DexArgsLambda0`(29)
                    val size = orders.size
                    // Keys come from applying DexArgsLambda0(29) to each order, so rows keep their
                    // identity across refreshes of the list.
                    val keys = `DexTabsKt$OrdersTab$lambda$4$0$$inlined$items$default$2`(keyOf, orders)
                    val contentTypes = `DexTabsKt$OrdersTab$lambda$4$0$$inlined$items$default$3`(orders)
                    val itemContent = `DexTabsKt$OrdersTab$lambda$4$0$$inlined$items$default$4`(orders,
                            uiState, model, state)
                    content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, 802480018))
                }
                return Unit
            }
            else -> {
                DexTabsKt.errorLine(content, uiState)
                val listings = uiState.listings
                if (listings == null) {
                    LazyListIntervalContent.`item$default`(content, "listings-loading", loading, 2)
                } else if (listings.isEmpty()) {
                    LazyListIntervalContent.`item$default`(content, "listings-empty",
                            `ComposableSingletons$DexTabsKt`.`_lambda$_809576200`, 2)
                } else {
                    val keyOf = `DexArgsLambda0`(27)
                    val size = listings.size
                    val keys = `DexTabsKt$ListingsTab$lambda$4$0$$inlined$items$default$2`(keyOf, listings)
                    val contentTypes = `DexTabsKt$ListingsTab$lambda$4$0$$inlined$items$default$3`(listings)
                    val itemContent = `DexTabsKt$ListingsTab$lambda$4$0$$inlined$items$default$4`(listings,
                            uiState, model, state)
                    content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, 802480018))
                    // A note is shown once if any listing is still pending
                    if (!listings.isEmpty()) {
                        // The loop stops at the first pending listing, so the row keyed
                        // listings-note is added at most once, as keys must be unique within a
                        // lazy list.
                        for (listing in listings) {
                            if ((listing as DexListing).status == "pending") {
                                LazyListIntervalContent.`item$default`(content, "listings-note",
                                        `ComposableSingletons$DexTabsKt`.`_lambda$_1238039651`, 2)
                                break
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
