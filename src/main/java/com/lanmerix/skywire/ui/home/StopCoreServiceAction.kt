/*
 * Stops the core service by delivering an intent with the STOP action, built from the application
 * context.
 */
package com.lanmerix.skywire.ui.home

import android.content.Context
import android.content.Intent
import com.lanmerix.skywire.core.SkywireCoreService

/** Asks the core service to stop. */
internal class StopCoreServiceAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        val application: Context = viewModel.application
        // The intent is sent through startService, so the service must handle the action itself.
        application.startService(
            Intent(application, SkywireCoreService::class.java)
                .setAction("com.lanmerix.skywire.core.STOP"),
        )
    }
}
