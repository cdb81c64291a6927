package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun WalletRepository.coins(prefs: Flow<Preferences>): Flow<List<CoinSpec>> =
    prefs.map { p ->
        val customLists = nodeListsOf(p, WalletRepository.KEY_NODE_URLS)
        val customIdx = urlsOf(p, WalletRepository.KEY_INDEXER_URLS)
        shippedCoins(p).map { base ->
            val own = base.indexerUrl
            // A blank stored indexer reverts to the shipped one; coins
            // without a shipped indexer never get one.
            val indexer = if (own == null) null else (customIdx[base.id]?.trim()?.ifEmpty { null } ?: own)
            // Blanks and the shipped primary are filtered out, so the primary always ends up last:
            // custom [a, P] gives nodes [a, P].
            val custom = customLists[base.id]?.filter { it.isNotBlank() && it != base.nodeUrl }.orEmpty()
            // Untouched coins stay exactly as shipped.
            if (custom.isEmpty() && indexer == own) base
            else {
                // The customized list may drop the shipped primary: append it
                // (deduped) so it stays the fallback of last resort.
                val nodes = (custom + base.nodeUrl).distinct()
                // nodes is never empty because base.nodeUrl is appended, so first() cannot throw.
                base.copy(nodeUrl = nodes.first(), indexerUrl = indexer, nodeUrls = nodes)
            }
        }
    }

/**
 * Shipped specs keyed by id, ignoring stored node and indexer overrides.
 */
internal fun WalletRepository.defaultCoins(prefs: Flow<Preferences>): Flow<Map<String, CoinSpec>> =
    prefs.map { p -> shippedCoins(p).associateBy(CoinSpec::id) }
