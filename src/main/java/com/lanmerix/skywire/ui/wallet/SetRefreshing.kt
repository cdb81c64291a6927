/*
 * Sets the refreshing flag in state, then refreshes the price.
 */
package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.flow.update

internal suspend fun WalletViewModel.setRefreshing(refreshing: Boolean) {
    mutable.update { it.copy(refreshing = refreshing) }
    refreshPrice()
}
