/*
 * Callback that writes its fixed order into the shared, nullable confirm state when invoked,
 * replacing any earlier value.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.api.DexOrder

internal class OrderConfirmAction(
	private val order: DexOrder,
	private val confirm: MutableState<DexOrder?>,
) : () -> Unit {
	override fun invoke() {
		confirm.value = order
	}
}
