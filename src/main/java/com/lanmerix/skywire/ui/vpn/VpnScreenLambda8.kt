/*
 * Composable slot content that passes the same UI state, view model and action callback either to
 * the status card (variant 0) or to the connect control (any other variant).
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.runtime.Composable

class VpnScreenLambda8(
    private val state: VpnUiState,
    private val model: VpnViewModel,
    private val onAction: (Any?) -> Unit,
    // Selects which of the merged lambda bodies runs.
    private val variant: Int,
) {

    @Composable
    fun invoke() {
        when (variant) {
            0 -> StatusCard(state, model, onAction)
            1 -> ConnectControl(state, model, onAction)
            else -> ConnectControl(state, model, onAction)
        }
    }
}
