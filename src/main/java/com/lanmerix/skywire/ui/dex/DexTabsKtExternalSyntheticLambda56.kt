/*
 * Runs one of four no-argument actions picked by the id, casting the two captured values to suit
 * that id. Ids 0 and 1 pass an order or a listing to the view model's cancel methods. Id 2 hands a
 * DexTab to a selection callback, and any other id calls two callbacks in turn.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.DexListing
import com.lanmerix.skywire.api.DexOrder
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/** Click handlers of the DEX tabs sharing one class; [`$r8$classId`] picks the handler. */
class `DexTabsKt$$ExternalSyntheticLambda56`(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (`$r8$classId`) {
            0 -> {
                val model = `f$0` as DexViewModel
                val order = `f$1` as DexOrder
                // The shared cancel coroutine marks the item busy by this id.
                val id = order.id
                model.cancelOrder(order)
                return Unit
            }
            1 -> {
                val model = `f$0` as DexViewModel
                val listing = `f$1` as DexListing
                val id = listing.id
                model.cancelListing(listing)
                return Unit
            }
            2 -> {
                (`f$0` as Function1<DexTab, *>).invoke(`f$1` as DexTab)
                return Unit
            }
            else -> {
                val onDismiss = `f$0` as Function0<*>
                val onDone = `f$1` as Function0<*>
                // Dismiss always runs before done; if onDismiss throws, onDone is not called.
                onDismiss.invoke()
                onDone.invoke()
                return Unit
            }
        }
    }
}
