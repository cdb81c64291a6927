package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Pure mapping from a raw Preferences flow to the active-wallet id for a coin.
 */
internal fun activeWalletIdFlow(source: Flow<Preferences>, coinId: String): Flow<String?> =
    source.map { it[stringPreferencesKey("active_$coinId")] }
