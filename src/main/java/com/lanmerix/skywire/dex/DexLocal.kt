package com.lanmerix.skywire.dex

import com.lanmerix.skywire.api.DexOrder
import kotlinx.serialization.Serializable

/**
 * Everything the app owns itself after a successful (legacy) import: the
 * wallets plus the offline-cached trade history. Persisted by [DexStore].
 */
@Serializable
data class DexLocal(
    /** Ticker → address of the own SkyDEX identity. */
    val wallets: Map<String, String> = emptyMap(),
    /** Offline-cached trade history. */
    val history: List<DexOrder> = emptyList(),
    val legacyImported: Boolean = false,
) {
    /**
     * Only a non-blank SKY wallet counts as registered. Other tickers alone do not.
     */
    val registered: Boolean get() = !wallets["SKY"].isNullOrBlank()
}
