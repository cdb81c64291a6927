/*
 * Renders one lazy list card chosen by variant. Variant 0 treats the item as a DexCreatedListing
 * and draws DepositCard; any other value treats it as a DexPurchase and draws PaymentCard. Both
 * cards get the shared model.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.api.DexCreatedListing
import com.lanmerix.skywire.api.DexPurchase
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

/**
 * Lazy list item content: variant 0 shows a deposit card for a created listing,
 * any other variant shows a payment card for a purchase.
 */
class CardItemContent(val item: Any, val model: DexViewModel, val variant: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The item must match the variant, or the cast throws ClassCastException. When shouldExecute
     * returns false, skipToGroupEnd keeps the card drawn before.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Copied to a local so the composing lambdas capture the model itself rather than this.
        val model = this.model
        when (variant) {
            0 -> {
                val listing = item as DexCreatedListing
                val composer = composerArg as GapComposer
                val changedFlags = changedArg as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    compose(composer) { DepositCard(listing, model) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val purchase = item as DexPurchase
                val composer = composerArg as GapComposer
                val changedFlags = changedArg as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    compose(composer) { PaymentCard(purchase, model) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
