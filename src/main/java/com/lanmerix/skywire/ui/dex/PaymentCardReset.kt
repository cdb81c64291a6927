/*
 * Sets the payment field in the view model's mutable state flow to null, using an atomic update
 * that keeps the other fields.
 */
package com.lanmerix.skywire.ui.dex

import kotlinx.coroutines.flow.update

internal class PaymentCardReset(
	private val viewModel: DexViewModel,
) : () -> Unit {
	override fun invoke() {
		viewModel.mutable.update {
			it.copy(payment = null)
		}
	}
}
