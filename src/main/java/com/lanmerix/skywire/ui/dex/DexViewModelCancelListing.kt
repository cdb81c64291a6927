package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.market
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.DexListing
import com.lanmerix.skywire.api.DexMessage
import com.lanmerix.skywire.api.SkydexApi
import kotlinx.coroutines.flow.update

/** Cancel the selected LISTING at `api/listings/cancel` of the current market. */
internal fun DexViewModel.cancelListing(listing: DexListing) = cancel(listing.id) {
    // An empty server message falls back to the local cancelled text.
    val note = skydex.market(base() + "api/listings/cancel", SkydexApi.idBody("listing_id", listing.id), DexMessage.serializer()).message
        .ifEmpty { text(R.string.dex_offer_canceled) }
    noticeFlow.tryEmit(note)
    // Reload from the same market so the list reflects the now-cancelled offer.
    val listings = skydex.listings(base())
    // Replaces the whole listings list with the fresh copy.
    mutable.update { it.copy(listings = listings) }
}
