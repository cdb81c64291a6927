/*
 * Cancels one order inside the cancel wrapper, and the market's reply, or a fallback string when
 * it is empty, is emitted as a notice.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.market
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.DexMessage
import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.api.SkydexApi

/** Cancel the selected ORDER (same market endpoint, `api/orders/cancel`). */
internal fun DexViewModel.cancelOrder(order: DexOrder) = cancel(order.id) {
    val note = skydex.market(base() + "api/orders/cancel", SkydexApi.idBody("order_id", order.id), DexMessage.serializer()).message
        .ifEmpty { text(R.string.dex_order_canceled) }
    noticeFlow.tryEmit(note)
    // Skipped when the cancel call throws, because the wrapper catches the error.
    refreshOrders()
}
