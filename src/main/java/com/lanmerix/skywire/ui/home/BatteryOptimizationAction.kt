package com.lanmerix.skywire.ui.home

import com.lanmerix.skywire.core.BatteryOptimization

/** Opens the system request to exempt the app from battery optimization. */
internal class BatteryOptimizationAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        // Passes the application context taken from the view model.
        BatteryOptimization.openRequest(viewModel.application)
    }
}
