/*
 * Opens the project page through AppUpdates.openReleasePage and reports a no-browser message when
 * that call returns false.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppUpdates

internal fun openProjectPage(viewModel: SettingsViewModel) {
    val context = viewModel.application
    if (!AppUpdates.openReleasePage(context, "https://code.example/project")) {
        viewModel.report(context.getString(R.string.settings_update_no_browser))
    }
}
