/*
 * Runs one of several single-argument bodies chosen by classId, using two captured values. They
 * cover recording a text entry, tying a view model's visibility to a lifecycle, setting a flag and
 * building the history list. Others chain two list builders, merge finished orders into the stored
 * DexLocal history, and prepend a labelled entry to a map in DexLocal. The state-changing bodies
 * return Unit, the DexLocal bodies return an updated copy, and the lifecycle body returns a
 * dispose object.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.Lifecycle
import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.api.MarketStatus
import com.lanmerix.skywire.dex.DexLocal
import com.lanmerix.skywire.dex.DexStoreKt.TERMINAL_STATUSES

// classId selects which captured single-argument lambda body runs.
class DexTabsKtExternalSyntheticLambda30(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Stores map in first and label in second under classId 6. No numbered branch handles 6, so
     * invoke takes the else path.
     */
    constructor(label: String, map: LinkedHashMap<*, *>) : this(6, map, label)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Each branch casts first, second and arg to the types it expects, so a mismatch throws
        // ClassCastException.
        return when (classId) {
            0 -> {
                // Stores arg under the captured key second, replacing any earlier value for that
                // key.
                val map = first as SnapshotStateMap<String, String>
                map.put(second as String, arg as String)
                Unit
            }
            1 -> {
                val registry = first as Lifecycle
                val model = second as DexViewModel
                val observer = DexScreenKtExternalSyntheticLambda19(0, model)
                registry.addObserver(observer)
                // After the observer is added, a lifecycle already at least STARTED also marks the
                // model visible at once.
                if (registry.currentState >= Lifecycle.State.STARTED) {
                    model.setVisible(true)
                }
                // The value this body yields is this object, built from the same registry,
                // observer and model.
                OnDisposeResult(registry, observer, model)
            }
            2 -> {
                val list = first as List<*>
                val state = second as MutableState<Boolean>
                // The flag is set only when arg is true and the list has items. For example, true
                // with an empty list stores false.
                state.value = (arg as Boolean) && list.isNotEmpty()
                Unit
            }
            3 -> {
                val list = first as List<*>
                val model = second as DexViewModel
                val content = arg as LazyListScope
                if (list.isEmpty()) {
                    // An empty history yields exactly one placeholder item keyed "history-empty"
                    // and no hint.
                    content.item(key = "history-empty", content = ComposableSingletonsDexTabsKt.historyEmptyItem)
                } else {
                    val keyOf = DexArgsLambda0(26)
                    val size = list.size
                    val keys = OrdersTabKey(keyOf as (DexOrder) -> Any, list as List<DexOrder>)
                    val contentTypes = OrdersTabContentType(list)
                    val itemContent = DexTabsKtHistoryTabLambda20InlinedItemsDefault4(list, model)
                    // One row per order, with keys and content types computed per index from the
                    // same list.
                    content.items(size, keys, contentTypes) { itemContent(this, it) }
                    // The hint item comes after all order rows and appears only when there is at
                    // least one order.
                    content.item(key = "history-hint", content = ComposableSingletonsDexTabsKt.historyHintItem)
                }
                Unit
            }
            4 -> {
                val function = first as (LazyListScope) -> Unit
                val function1 = second as (LazyListScope) -> Unit
                val content = arg as LazyListScope
                // The two builders run in this order, so items from function come before those
                // from function1.
                function.invoke(content)
                function1.invoke(content)
                Unit
            }
            5 -> {
                val list = first as List<DexOrder>
                val status = second as MarketStatus?
                val local = arg as DexLocal
                val history = local.history
                // A null status, or empty fields, give empty strings, which later fall back to the
                // saved order's values.
                val marketPk = status?.marketPk ?: ""
                val marketName = status?.marketName ?: ""
                val currentTimeMillis = System.currentTimeMillis()
                // Merge finished orders into the stored history, keyed by type and id.
                val map = LinkedHashMap<String, DexOrder>()
                // Stored history is inserted first. A put on an existing LinkedHashMap key
                // replaces the value without moving it, so updated orders keep their place and new
                // ones are appended.
                for (order in history) {
                    map.put(order.type + ":" + order.id, order)
                }
                for (order in list) {
                    val id = order.id
                    val type = order.type
                    val orderStatus = order.status
                    // Orders with an empty id, or with a status outside TERMINAL_STATUSES, are
                    // skipped and never enter history.
                    if (id.length == 0 || !TERMINAL_STATUSES.contains(orderStatus)) {
                        continue
                    }
                    val key = type + ":" + id
                    val saved = map.get(key)
                    // The current market wins when non-empty. If marketPk is empty, the saved
                    // order's marketPk is used, or an empty string when nothing was saved.
                    val orderMarketPk = if (marketPk.length == 0) saved?.marketPk ?: "" else marketPk
                    val orderMarketName = if (marketName.length == 0) saved?.marketName ?: "" else marketName
                    // The first save time is kept. A saved value of 0 or less, or no saved order,
                    // takes the current time.
                    val savedAt = saved?.savedAt?.takeIf { it > 0L } ?: currentTimeMillis
                    map.put(
                        key,
                        DexOrder(
                            id, type, order.productId, order.sellCoin, order.amount, order.price,
                            order.paymentCurrency, order.expectedPaymentAmount, order.sellerWallet, orderStatus,
                            order.expiresAt, order.createdAt, orderMarketPk, orderMarketName, savedAt
                        )
                    )
                }
                // The result is a copy with history replaced by the merged values in map order.
                // All other fields stay unchanged.
                local.copy(history = map.values.toList())
            }
            else -> {
                val label = second as String
                val map = first as LinkedHashMap<String, String>
                val local = arg as DexLocal
                // With map addition the right side wins, so an "SKY" key in map overrides label.
                // The "SKY" entry still sits first in iteration order, and the result goes in as
                // copy's first argument.
                local.copy(mapOf("SKY" to label) + map)
            }
        }
    }
}
