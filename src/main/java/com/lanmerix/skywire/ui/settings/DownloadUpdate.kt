/*
 * Starts a download of the release held by an Available or Ready update state; every other state
 * is ignored.
 */
package com.lanmerix.skywire.ui.settings

internal fun downloadUpdate(viewModel: SettingsViewModel) {
    when (val status = viewModel.mutable.value.update) {
        is UpdateStatus.Available -> viewModel.download(status.release)
        is UpdateStatus.Ready -> viewModel.download(status.release)
        else -> Unit
    }
}
