/*
 * If the chosen pay coin is missing from the options, switches it to the first option, or to an
 * empty string when there are no options.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.runtime.MutableState

private fun syncPayCoin(
	payOptions: List<String>,
	payCoin: MutableState<String>,
) {
	if (payCoin.value !in payOptions) {
		payCoin.value = payOptions.firstOrNull().orEmpty()
	}
}
