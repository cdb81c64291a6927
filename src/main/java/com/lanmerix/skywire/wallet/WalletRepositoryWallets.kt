/*
 * Reads the stored wallet list from a preferences snapshot by decoding its JSON into wallet
 * metadata.
 */
package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.Preferences
import kotlinx.serialization.builtins.ListSerializer

/** Decode the persisted wallet list, or empty (never throws). */
internal fun WalletRepository.decodeWallets(preferences: Preferences): List<WalletMeta> {
    // An absent key returns early, before any decoding is tried.
    val stored = preferences[WalletRepository.KEY_WALLETS] ?: return emptyList()
    return runCatching { json.decodeFromString(ListSerializer(WalletMeta.serializer()), stored) }
        .getOrDefault(emptyList())
}
