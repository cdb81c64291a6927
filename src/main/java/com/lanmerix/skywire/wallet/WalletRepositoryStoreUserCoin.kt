/*
 * Adds a coin spec to the JSON-encoded coin list kept in the given mutable preferences, reading
 * and rewriting that one key in place.
 */
package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.builtins.ListSerializer

/** Append a user-added coin to the persisted fiber-coin preference list. */
internal fun WalletRepository.appendFiberCoin(preferences: MutablePreferences, spec: CoinSpec) {
    // A missing key or undecodable stored JSON both count as an empty list, so bad data is
    // overwritten rather than thrown.
    val existing = preferences[WalletRepository.KEY_FIBER_COINS]
        ?.let { runCatching { json.decodeFromString(ListSerializer(CoinSpec.serializer()), it) }
            .getOrDefault(emptyList()) } ?: emptyList()
    preferences[WalletRepository.KEY_FIBER_COINS] =
        json.encodeToString(ListSerializer(CoinSpec.serializer()), existing + spec)
}
