/*
 * Renders one market list row. It looks up the product at the given index, shows it as a product
 * card with the current working flag, and hands the card a remembered product action.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanmerix.skywire.api.DexProduct

internal class MarketTabItem(
	private val items: List<DexProduct>,
	private val state: DexUiState,
	private val vm: DexViewModel,
) {
	@Composable
	operator fun invoke(
		scope: LazyItemScope,
		index: Int,
	) {
		val item = items[index]
		ProductCard(
			item,
			state.working,
			remember(vm, item) {
				MarketTabProductAction(
					vm,
					item,
				)
			},
		)
	}
}
