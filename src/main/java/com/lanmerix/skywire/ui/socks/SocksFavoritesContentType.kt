package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.ui.components.FavoriteRow

// Rows have no content type; the index is still looked up in the list
private fun SocksFavoritesContentType(items: List<FavoriteRow>) = { index: Int ->
    items[index]
    null
}
