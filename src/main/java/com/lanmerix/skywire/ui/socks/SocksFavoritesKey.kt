/*
 * Adapts a row key function so it takes a list index instead.
 */
package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.ui.components.FavoriteRow

private fun SocksFavoritesKey(key: (FavoriteRow) -> Any, items: List<FavoriteRow>) =
    { index: Int -> key(items[index]) }
