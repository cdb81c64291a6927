/*
 * Installs the apk held by a Ready update status, and switches the status to Failed with a
 * localized message if AppUpdates.install fails.
 */
package com.lanmerix.skywire.ui.settings

import android.app.Application

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppUpdates

import kotlinx.coroutines.flow.update

private suspend fun SettingsViewModel.installUpdateWork(
    app2: Application,
    state: UpdateStatus.Ready,
) {
    // Only failure changes the status; on success update stays Ready.
    AppUpdates
        .install(app2, state.apk)
        .onFailure {
            // Copies the current state, so other fields stay unchanged.
            mutable.update { s ->
                s.copy(update = UpdateStatus.Failed(app2.getString(R.string.settings_update_install_failed)))
            }
        }
}
