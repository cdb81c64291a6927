/*
 * Turns a list index into the key that the supplied function derives from that order; an index out
 * of range throws.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.DexOrder

internal class OrdersTabKey(
	private val key: (DexOrder) -> Any,
	private val items: List<DexOrder>,
) : (Int) -> Any {
	override fun invoke(index: Int) = key(items[index])
}
