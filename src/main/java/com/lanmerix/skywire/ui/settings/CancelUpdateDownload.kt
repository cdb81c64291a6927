/*
 * Stops any running update download, deletes the updates cache folder, and returns a Downloading
 * state to Available for the same release so it can be retried.
 */
package com.lanmerix.skywire.ui.settings

import java.io.File

import kotlinx.coroutines.flow.update

internal fun cancelUpdateDownload(viewModel: SettingsViewModel) {
    val status = viewModel.mutable.value.update
    viewModel.downloadJob?.cancel()
    viewModel.downloadJob = null
    // Drop any partially downloaded update files
    runCatching { File(viewModel.application.cacheDir, "updates").deleteRecursively() }
    if (status is UpdateStatus.Downloading) {
        viewModel.mutable.update { it.copy(update = UpdateStatus.Available(status.release)) }
    }
}
