package com.lanmerix.skywire.ui.components

import com.lanmerix.skywire.core.AppPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The user's per-type saved-servers lists. Stored in [AppPreferences] as a
 * JSON array under `favorites_<type>`.
 */
class FavoriteServers(private val prefs: AppPreferences) {

    /**
     * Tolerates stored entries carrying fields SavedServer lacks.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val serializer = ListSerializer(SavedServer.serializer())
    /**
     * Serializes the read-modify-write in toggle so two concurrent toggles on this instance cannot
     * both read the same list and lose one update.
     */
    private val lock = Mutex()

    /** Reactive list for one service type; unreadable or missing JSON yields an empty list. */
    fun flow(subscriptionType: String): Flow<List<SavedServer>> =
        prefs.string("favorites_$subscriptionType")
            .map { it?.let { raw -> runCatching { json.decodeFromString(serializer, raw) }.getOrNull() } ?: emptyList() }

    /**
     * Add [server] to (or remove it from) [subscriptionType]'s favourites. Returns the new
     * favourited state (true now saved, false now removed).
     */
    suspend fun toggle(subscriptionType: String, server: SavedServer): Boolean = lock.withLock {
        val current = flow(subscriptionType).first()
        val existing = current.find { it.pk == server.pk }
        // Matches on pk only, so a server already saved with other fields is removed rather than
        // added again; removal drops every entry with that pk.
        val updated = if (existing != null) current.filterNot { it.pk == server.pk } else current + server
        prefs.putString("favorites_$subscriptionType", json.encodeToString(serializer, updated))
        existing == null
    }
}
