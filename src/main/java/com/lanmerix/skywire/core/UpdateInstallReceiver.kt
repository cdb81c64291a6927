/*
 * Turns the package installer's status broadcast into either the installer's own confirmation
 * screen or an event on one flow shared by the whole process, which any collector of
 * [installEvents] receives.
 */
package com.lanmerix.skywire.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Takes the package installer's answer to [AppUpdates.install]. */
class UpdateInstallReceiver : BroadcastReceiver() {
    sealed interface InstallEvent {
        data object Installed : InstallEvent
        data class Failed(val message: String) : InstallEvent
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without EXTRA_STATUS reads as STATUS_FAILURE, so it lands in the else
        // branch, and emits Failed with an empty message when no status message is attached.
        when (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
            // The installer wants the user to confirm: show its screen.
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                @Suppress("DEPRECATION")
                val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
                // NEW_TASK is required because a receiver's context is not an activity, and
                // starting an activity from such a context needs it.
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            PackageInstaller.STATUS_SUCCESS -> events.tryEmit(InstallEvent.Installed)
            else -> events.tryEmit(InstallEvent.Failed(intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE).orEmpty()))
        }
    }

    companion object {
        /**
         * There is no replay, so an event emitted while nothing collects is lost. tryEmit never
         * suspends the receiver; once four events wait unread for a slow collector, it returns
         * false and the event is dropped.
         */
        private val events = MutableSharedFlow<InstallEvent>(extraBufferCapacity = 4)
        val installEvents: SharedFlow<InstallEvent> = events.asSharedFlow()
    }
}
