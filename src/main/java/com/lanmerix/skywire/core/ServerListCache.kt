package com.lanmerix.skywire.core

import com.lanmerix.skywire.api.ServiceEntry
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Reads the cached server list for a pool, stored as one JSON blob per pool.
 * Returns null when nothing is cached or the blob can't be decoded.
 */
internal class ServerListCache(private val prefs: AppPreferences) {
    /**
     * Fields a stored entry has but ServiceEntry does not declare are skipped instead of failing
     * the whole decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val serializer = ListSerializer(ServiceEntry.serializer())

    suspend fun read(pool: String): List<ServiceEntry>? {
        val raw = prefs.string("servers_cache_$pool").first() ?: return null
        // Undecodable JSON is treated like a missing cache and never thrown.
        return runCatching { json.decodeFromString(serializer, raw) }.getOrNull()
    }
}
