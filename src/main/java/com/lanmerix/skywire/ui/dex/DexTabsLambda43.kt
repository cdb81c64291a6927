/*
 * Reads the two ticker states and the two prices, then asks the view model to create a listing.
 * The completion callback is a DexTabsLambda6 built from onResult and both result states.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.runtime.MutableState

// Creates a listing from the entered tickers and amounts.
class DexTabsLambda43(
    val vm: DexViewModel,
    val priceA: Double?,
    val priceB: Double?,
    val ticker1: MutableState<String>,
    val ticker2: MutableState<String>,
    val onResult: Function0<Unit>,
    val resultA: MutableState<String>,
    val resultB: MutableState<String>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        val sellTicker = this.ticker1.value
        // Both prices must be non-null when this runs, because a null one throws
        // NullPointerException before createListing is reached.
        val amountA = this.priceA!!
        val amountB = this.priceB!!
        val buyTicker = this.ticker2.value
        val onDone = DexTabsLambda6(this.onResult, this.resultA, this.resultB)
        this.vm.createListing(sellTicker, amountA, amountB, buyTicker, onDone)
        return Unit
    }
}
