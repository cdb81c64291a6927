package com.lanmerix.skywire.wallet

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first

// Secrets of the wallets, apart from their metadata in the "wallet" store.
private val Context.walletSeedsDataStore by preferencesDataStore(name = "wallet_seeds")

/** The seed and passphrase of each wallet, by wallet id. */
class WalletSeeds(private val context: Context) {
    suspend fun putSeed(walletId: String, seed: String) = put("seed_$walletId", seed)

    suspend fun putPassphrase(walletId: String, passphrase: String) = put("pass_$walletId", passphrase)

    suspend fun seed(walletId: String): String? = get("seed_$walletId")

    suspend fun passphrase(walletId: String): String? = get("pass_$walletId")

    /** Forgets both secrets of [walletId]. */
    suspend fun remove(walletId: String) {
        context.walletSeedsDataStore.edit {
            it.remove(stringPreferencesKey("seed_$walletId"))
            it.remove(stringPreferencesKey("pass_$walletId"))
        }
    }

    private suspend fun put(key: String, value: String) {
        context.walletSeedsDataStore.edit { it[stringPreferencesKey(key)] = value }
    }

    private suspend fun get(key: String): String? = context.walletSeedsDataStore.data.first()[stringPreferencesKey(key)]
}
