/*
 * Composable lazy-list item content chosen by variant. Variant 0 renders the stats card, and any
 * other value renders the network address card from the overview, selected country and carrying
 * flag.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.components.NetworkAddressCard

class VpnScreenLambda42(
    private val state: State<VpnUiState>,
    // Selects which of the merged lambda bodies runs.
    private val variant: Int,
) {

    @Composable
    fun invoke(scope: LazyItemScope) {
        when (variant) {
            // Reading state.value during composition makes this item recompose when the UI state
            // changes.
            0 -> StatsCard(state.value)
            else -> NetworkAddressCard(state.value.overview, state.value.selectedCountry, state.value.carrying)
        }
    }
}
