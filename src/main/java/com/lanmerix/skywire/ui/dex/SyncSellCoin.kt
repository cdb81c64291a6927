/*
 * If the chosen sell coin is missing from the state's sell coins, resets it to the first sell
 * coin, or to an empty string when there are none.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.runtime.MutableState

private fun syncSellCoin(
	state: DexUiState,
	sellCoin: MutableState<String>,
) {
	if (sellCoin.value !in state.sellCoins) {
		sellCoin.value = state.sellCoins.firstOrNull().orEmpty()
	}
}
