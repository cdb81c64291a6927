/*
 * Composable header item for the favorites list, showing how many favorites the captured list
 * holds. Both variants render the same header.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanmerix.skywire.ui.components.FavoritesHeader
import com.lanmerix.skywire.ui.components.SavedServer

class VpnScreenLambda50(
    // Selects which of the merged lambda bodies runs.
    private val variant: Int,
    private val favorites: ArrayList<SavedServer>,
) {

    @Composable
    fun invoke(scope: LazyItemScope) {
        when (variant) {
            // The size is read when the item composes, so the count matches the list contents at
            // that moment.
            0 -> FavoritesHeader(favorites.size)
            else -> FavoritesHeader(favorites.size)
        }
    }
}
