package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.api.DexOrderStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Re-fetches live status for the currently-tracked orders in parallel,
 * continuing past single-order failures. Returns null entries in place of
 * failed fetches.
 */
internal suspend fun CoroutineScope.refreshOrdersLive(
    model: DexViewModel,
    tracked: List<DexOrder>,
    url: String,
): List<DexOrderStatus?> =
    tracked.map { async { fetchOrderStatus(model, url, it) } }.awaitAll()
