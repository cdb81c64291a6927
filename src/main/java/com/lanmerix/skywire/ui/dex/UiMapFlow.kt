package com.lanmerix.skywire.ui.dex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * A Flow of (uiUrl, marketPk) mapped from the ViewModel StateFlow, emitting pairs only when connected.
 */
internal class UiMapFlow(private val flow: StateFlow<DexUiState>) : Flow<Pair<String?, String?>?> {
	override suspend fun collect(collector: FlowCollector<Pair<String?, String?>?>) {
		// StateFlow never completes, so this suspends until cancelled, mapping each state
		// emission.
		flow.collect(UiMapCollector(collector))
	}
}
