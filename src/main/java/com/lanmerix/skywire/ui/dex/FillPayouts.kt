/*
 * Seeds the payout map with one entry per listed currency, using the stored wallet address or an
 * empty string, and never overwrites entries already present.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.lanmerix.skywire.dex.DexLocal

internal fun fillPayouts(
	state: DexUiState,
	payouts: SnapshotStateMap<String, String>,
	local: DexLocal,
) {
	for (coinId in state.currencies) {
		if (!payouts.containsKey(coinId)) {
			var address = local.wallets[coinId]
			if (address == null) {
				address = ""
			}
			payouts[coinId] = address
		}
	}
}
