package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppUpdates

import kotlinx.coroutines.flow.update

private suspend fun SettingsViewModel.downloadReleaseWork(release: AppUpdates.Release) {
    val app2 = application
    val ui = mutable
    val result =
        AppUpdates.download(
            app2,
            release,
        ) { done, total ->
            ui.update { s ->
                s.copy(downloadProgress = DownloadProgress(done, total), updateStatus = UpdateStatus.Downloading)
            }
        }
    result.onSuccess { apk ->
        ui.update { s ->
            s.copy(
                updateStatus = UpdateStatus.Ready(release, apk),
            )
        }
    }
    // Any failure maps to one generic message; the exception itself is not shown.
    result.onFailure {
        ui.update { s ->
            s.copy(
                updateStatus = UpdateStatus.Failed(app2.getString(R.string.settings_update_download_failed)),
            )
        }
    }
}
