package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.DexOrder

internal class OrdersTabContentType(
	private val items: List<DexOrder>,
) : (Int) -> Any? {
	// Items share no content type; the lookup only checks the index.
	override fun invoke(index: Int): Any? {
		// Throws IndexOutOfBoundsException before returning when the index lies outside the list.
		items[index]
		return null
	}
}
