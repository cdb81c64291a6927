/*
 * Drops every recent with the market's pk, not just one, then persists the rest.
 */
package com.lanmerix.skywire.ui.dex

/** Removes one saved recent market and persists the remaining ones. */
suspend fun removeRecentBody(model: DexViewModel, market: SavedMarket) {
    val next = model.mutable.value.recents.filter { it.pk != market.pk }
    model.writeRecents(next)
}
