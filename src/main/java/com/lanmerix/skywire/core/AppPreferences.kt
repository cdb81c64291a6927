/*
 * Exposes app settings kept in one Preferences DataStore file named "app" as typed read flows and
 * suspending writes. Each reader maps the whole store to one key and falls back to a default, or
 * to null for strings. It also drops repeats, so a collector sees a value only when that key
 * changes. Each writer is a single atomic edit.
 */
package com.lanmerix.skywire.core

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The delegate yields one store per process for this file name.
 */
private val Context.appDataStore by preferencesDataStore(name = "app")

/** The app's settings, one key each (e.g. "use_mobile_data", "theme_mode", "vpn_last_server"). */
class AppPreferences(context: Context) {
    // Going through the application context keeps the store from holding an activity.
    private val store = context.applicationContext.appDataStore

    // Only the JVM name changes; Kotlin callers still use boolean.
    @JvmName("boolean_")
    fun boolean(key: String, default: Boolean): Flow<Boolean> =
        store.data.map { it[booleanPreferencesKey(key)] ?: default }.distinctUntilChanged()

    fun string(key: String): Flow<String?> =
        store.data.map { it[stringPreferencesKey(key)] }.distinctUntilChanged()

    fun long(key: String, default: Long = 0L): Flow<Long> =
        store.data.map { it[longPreferencesKey(key)] ?: default }.distinctUntilChanged()

    suspend fun putBoolean(key: String, value: Boolean) {
        store.edit { it[booleanPreferencesKey(key)] = value }
    }

    /** A null [value] removes the key. */
    suspend fun putString(key: String, value: String?) {
        store.edit { if (value == null) it.remove(stringPreferencesKey(key)) else it[stringPreferencesKey(key)] = value }
    }

    suspend fun putLong(key: String, value: Long) {
        store.edit { it[longPreferencesKey(key)] = value }
    }
}
