/*
 * Opens the release page of an Available or Ready update, or the general releases list for other
 * states, and reports a no-browser message when opening fails.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppUpdates

internal fun openUpdatePage(viewModel: SettingsViewModel) {
    val context = viewModel.application
    val url = when (val status = viewModel.mutable.value.update) {
        is UpdateStatus.Available -> status.release.pageUrl
        is UpdateStatus.Ready -> status.release.pageUrl
        else -> "https://code.example/project/releases"
    }
    if (!AppUpdates.openReleasePage(context, url)) {
        viewModel.report(context.getString(R.string.settings_update_no_browser))
    }
}
