/*
 * Handles each non-null release by clearing it from UpdateNotice.download and setting revealUpdate
 * in the host state, then calls host.download only when the current update status permits.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.AppUpdates
import com.lanmerix.skywire.core.UpdateNotice
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ReleaseCollector(
    private val host: SettingsViewModel,
) : FlowCollector<AppUpdates.Release?> {
    override suspend fun emit(value: AppUpdates.Release?) {
        val release = value ?: return
        // Clear it from the bus first so a re-subscription never
        // re-fires the same prompt.
        UpdateNotice.download.compareAndSet(release, null)
        host.mutable.update { it.copy(revealUpdate = true) }
        val update = host.mutable.value.update
        // Downloading and Ready skip the call, and any other status, such as Failed, starts
        // host.download(release).
        if (update !is UpdateStatus.Downloading &&
            update !is UpdateStatus.Ready) {
            host.download(release)
        }
    }
}
