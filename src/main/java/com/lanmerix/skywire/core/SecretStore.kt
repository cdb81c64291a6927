package com.lanmerix.skywire.core

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.security.SecureRandom
import kotlinx.coroutines.flow.first

// Preference store named "core"
private val Context.coreDataStore by preferencesDataStore(name = "core")

/** Random secrets the app makes once and keeps: the visor API password and the app gate passwords. */
class SecretStore(private val context: Context) {
    /** The secret stored under [key]; made (32 random bytes in hex) and stored on first use. */
    suspend fun secret(key: String): String {
        val k = stringPreferencesKey(key)
        context.coreDataStore.data.first()[k]?.let { return it }
        var value = ""
        context.coreDataStore.edit { p ->
            value = p[k] ?: PasswordFile.toHex(ByteArray(32).also { SecureRandom().nextBytes(it) }).also { p[k] = it }
        }
        return value
    }

    companion object {
        const val KEY_API_PASSWORD = "api_password"
        const val KEY_SKYCHAT_PASSWORD = "skychat_password"
        const val KEY_SKYDEX_PASSWORD = "skydex_password"
        const val KEY_CONFIG_VAULT = "config_vault_key"
    }
}
