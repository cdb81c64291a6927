/*
 * Renders the enable card as a lazy-list item, reading the current fleet state on each
 * recomposition.
 */
package com.lanmerix.skywire.ui.fleet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class EnableCardLambda(
    private val state: MutableState<FleetUiState>,
    private val secondState: MutableState<Boolean?>,
    private val model: FleetViewModel
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope): Unit = EnableCard(
        state = state.value,
        onEnable = remember(state, model) { FleetScreenLambda0(state, secondState, model) }
    )
}
