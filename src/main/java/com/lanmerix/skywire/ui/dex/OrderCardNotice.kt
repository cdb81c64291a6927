/*
 * Forwards each message it receives to the view model's notice method.
 */
package com.lanmerix.skywire.ui.dex

private class OrderCardNotice(
	private val viewModel: DexViewModel,
) : (String) -> Unit {
	override fun invoke(
		message: String,
	) {
		viewModel.notice(message)
	}
}
