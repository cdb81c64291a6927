/*
 * Collects install events and turns a Failed event into a Failed update status in the host's
 * mutable state, while any other event leaves that state untouched.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.UpdateInstallReceiver
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class InstallEventCollector(
    private val host: SettingsViewModel,
) : FlowCollector<UpdateInstallReceiver.InstallEvent> {
    override suspend fun emit(value: UpdateInstallReceiver.InstallEvent) {
        // Only a Failed result is surfaced here.
        if (value is UpdateInstallReceiver.InstallEvent.Failed) {
            val app = host.application
            host.mutable.update {
                // A blank failure message, such as an empty or all-space string, is replaced by
                // the localized settings_update_install_failed text.
                it.copy(
                    update = UpdateStatus.Failed(
                        value.message.ifBlank { app.getString(R.string.settings_update_install_failed) }
                    )
                )
            }
        }
    }
}
