/*
 * Replaces the store's wallets with a new empty mutable map and copies every other field
 * unchanged.
 */
package com.lanmerix.skywire.ui.dex

private class SettingsStoreUpdate(
	private val viewModel: DexViewModel,
) : () -> Unit {
	override fun invoke() {
		viewModel.store.update {
			it.copy(wallets = mutableMapOf())
		}
	}
}
