package com.lanmerix.skywire.ui.dex

import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector bridge that converts DexUiState → (uiUrl, marketPk) pair, or null when not connected. */
internal class UiMapCollector(private val collector: FlowCollector<Pair<String?, String?>?>) : FlowCollector<DexUiState> {
	override suspend fun emit(value: DexUiState) {
		// Emits null while disconnected; a null market gives a null second value.
		collector.emit(if (value.connected) value.uiUrl to value.market?.marketPk else null)
	}
}
