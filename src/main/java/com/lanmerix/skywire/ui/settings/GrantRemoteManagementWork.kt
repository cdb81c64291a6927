/*
 * Checks a remote management key, then either saves the sanitized form under remote_management_pk
 * or reports it as invalid.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.RemoteManagement

internal suspend fun SettingsViewModel.grantRemoteManagementWork(raw: String) {
    val sanitized = RemoteManagement.sanitize(raw)
    // A null result rejects the input, so nothing is stored.
    if (sanitized == null) {
        report(application.getString(R.string.settings_remote_invalid))
        return
    }
    prefs.putString("remote_management_pk", sanitized)
    report(application.getString(R.string.settings_remote_granted))
}
