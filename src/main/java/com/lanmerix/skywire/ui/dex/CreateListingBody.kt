/*
 * Builds a listing request from the sell terms and sends it through skydex's market call to the
 * listings path. On success it stores the returned listing in the mutable UI state, then runs
 * onDone.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.market
import com.lanmerix.skywire.api.DexCreatedListing
import com.lanmerix.skywire.api.DexListingRequest
import com.lanmerix.skywire.api.SkydexApi

import kotlinx.coroutines.flow.update

/**
 * Gates on registration, then posts the sell intent (`POST /api/listings`)
 * and stores the created listing in the UI state.
 */
suspend fun createListingBody(
    model: DexViewModel,
    sellCoin: String,
    amount: Double,
    price: Double,
    paymentCurrency: String,
    onDone: () -> Unit,
) {
    // An unregistered user is routed to needRegister, and nothing is sent.
    if (!model.store.state.value.registered) { model.needRegister(); return }
    val k = model.skydex
    val url = model.base()
    val body = SkydexApi.json.encodeToString(
        DexListingRequest.serializer(),
        DexListingRequest(sellCoin, amount, price, paymentCurrency),
    )
    // If this throws, the state update and onDone are both skipped.
    val created = k.market(
        "${url}api/listings",
        body,
        DexCreatedListing.serializer(),
    )
    model.mutable.update { it.copy(deposit = created) }
    onDone()
}
