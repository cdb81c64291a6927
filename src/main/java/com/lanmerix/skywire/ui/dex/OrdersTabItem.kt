/*
 * Renders one order list row as an order card. Its cancel callback does not cancel anything
 * itself: it writes the order into the shared confirm state, and whatever reads that state decides
 * what happens next.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lanmerix.skywire.api.DexOrder

internal class OrdersTabItem(
	private val items: List<DexOrder>,
	private val state: DexUiState,
	private val vm: DexViewModel,
	private val confirm: MutableState<DexOrder?>,
) {
	@Composable
	operator fun invoke(
		scope: LazyItemScope,
		index: Int,
	) {
		val item = items[index]
		OrderCard(
			order = item,
			state = state,
			dexViewModel = vm,
			onCancel = remember(item) {
				OrderConfirmAction(
					item,
					confirm,
				)
			},
		)
	}
}
