/*
 * Asks the order-status endpoint about one order by its id. Any thrown error becomes null, so a
 * parallel batch in refreshOrdersLive survives single failures.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.market
import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.api.DexOrderStatus
import com.lanmerix.skywire.api.SkydexApi

/** Fetches one order's live status, yielding null on any failure. */
internal suspend fun fetchOrderStatus(model: DexViewModel, url: String, order: DexOrder): DexOrderStatus? =
    runCatching {
        model.skydex.market(
            "${url}api/order-status",
            SkydexApi.idBody("order_id", order.id),
            DexOrderStatus.serializer(),
        )
    }.getOrNull()
