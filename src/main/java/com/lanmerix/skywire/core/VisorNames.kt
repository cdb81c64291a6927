package com.lanmerix.skywire.core

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** User-set display names for fleet visors, keyed by visor key. */
class VisorNames(context: Context) {
    private val prefs = AppPreferences(context.applicationContext)
    private val json = Json { ignoreUnknownKeys = false }
    private val serializer = MapSerializer(String.serializer(), String.serializer())

    /**
     * Null, empty or unparsable stored JSON all read as no names.
     */
    private fun String?.toMap(): Map<String, String> =
        if (this.isNullOrEmpty()) emptyMap()
        else runCatching { json.decodeFromString(serializer, this) }.getOrDefault(emptyMap())

    val names: Flow<Map<String, String>>
        get() = prefs.string("fleet_visor_names").map { it.toMap() }

    /** Sets, or clears if blank, the name for a visor key; names are trimmed and cut to 40 characters. */
    suspend fun setName(key: String, name: String) {
        val map = names.first().toMutableMap()
        // For example, "  Relay one  " is stored as "Relay one", and whitespace alone removes the
        // key.
        val clean = name.trim().take(40)
        if (clean.isEmpty()) map.remove(key) else map[key] = clean
        // The whole map is rewritten as one JSON object of visor key to name.
        prefs.putString("fleet_visor_names", json.encodeToString(serializer, map))
    }
}
