package com.lanmerix.skywire.ui.home

import com.lanmerix.skywire.core.FullScreenCalls

/** Opens the system request for full-screen call notifications. */
internal class FullScreenCallsAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        // Passes the application context taken from the view model.
        FullScreenCalls.openRequest(viewModel.application)
    }
}
