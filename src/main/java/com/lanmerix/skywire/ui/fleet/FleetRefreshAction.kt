/*
 * Refresh callback that forwards each call to FleetViewModel.refresh.
 */
package com.lanmerix.skywire.ui.fleet

internal class FleetRefreshAction(private val viewModel: FleetViewModel) : Function0<Unit> {
    override fun invoke() { viewModel.refresh() }
}
