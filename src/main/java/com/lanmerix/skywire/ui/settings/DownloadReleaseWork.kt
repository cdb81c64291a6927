/*
 * Downloads a release through AppUpdates and stores the outcome in the settings UI state: Ready
 * with the downloaded apk, or Failed with a localized message.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppUpdates

import kotlinx.coroutines.flow.update

internal suspend fun SettingsViewModel.downloadReleaseWork(release: AppUpdates.Release) {
    val app2 = application
    val ui = mutable
    val result =
        AppUpdates.download(
            app2,
            release,
            SettingsScreenKtExternalSyntheticLambda46(3, this, release),
        )
    result.onSuccess { apk ->
        ui.update { s ->
            s.copy(
                update = UpdateStatus.Ready(release, apk),
            )
        }
    }
    // Every download failure maps to one generic message, and the error itself is dropped.
    result.onFailure {
        ui.update { s ->
            s.copy(
                update = UpdateStatus.Failed(app2.getString(R.string.settings_update_download_failed)),
            )
        }
    }
}
