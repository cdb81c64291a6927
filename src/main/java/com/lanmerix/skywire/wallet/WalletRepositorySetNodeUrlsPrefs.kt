/*
 * Returns a preferences edit block that updates one coin's entries in two JSON-encoded override
 * maps, one for node URLs and one for indexer URLs. Node lists are stored per coin as a single
 * newline-joined string. URLs equal to the shipped default, and empty URLs, are dropped first.
 * When the node map ends up empty, its key is removed from preferences altogether.
 */
package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.MutablePreferences
import com.lanmerix.skywire.wallet.WalletRepository.Companion.KEY_INDEXER_URLS
import com.lanmerix.skywire.wallet.WalletRepository.Companion.KEY_NODE_URLS

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/** @param nodeUrls the coin's cleaned primary-node list.
 * @param indexerUrl the coin's explorer, or null to leave it untouched. */
fun WalletRepository.WalletRepositorySetNodeUrlsPrefs(
    coinId: String,
    nodeUrls: List<String>,
    indexerUrl: String?
): suspend MutablePreferences.() -> Unit {
    return {
        val default = shippedCoins(this).firstOrNull { it.id == coinId }
        // URLs equal to the shipped defaults are not stored as overrides.
        val primaries = nodeUrls
            .filter { it != default?.nodeUrl && it.isNotEmpty() }
        val nodeMap = nodeListsOf(this, KEY_NODE_URLS).toMutableMap()
        // If every URL was filtered out, the coin's entry is removed rather than kept as an empty
        // list.
        if (primaries.isEmpty()) nodeMap.remove(coinId) else nodeMap[coinId] = primaries
        if (nodeMap.isEmpty()) remove(KEY_NODE_URLS)
        else set(KEY_NODE_URLS, json.encodeToString(
            MapSerializer(String.serializer(), String.serializer()),
            nodeMap.mapValues { (_, v) -> v.joinToString("\n") }))
        // A null indexerUrl skips this block, so the stored indexer map stays as it was.
        if (indexerUrl != null) {
            // A value equal to the default becomes null, then empty, so it removes the coin's
            // entry.
            val cleaned = indexerUrl.takeIf { it != default?.indexerUrl }.orEmpty()
            val indexerMap = urlsOf(this, KEY_INDEXER_URLS).toMutableMap()
            if (cleaned.isEmpty()) indexerMap.remove(coinId) else indexerMap[coinId] = cleaned
            set(KEY_INDEXER_URLS, json.encodeToString(
                MapSerializer(String.serializer(), String.serializer()), indexerMap))
        }
        Unit
    }
}
