/*
 * Writes null to the remote management key preference, then reports the revoked message.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R

internal suspend fun SettingsViewModel.revokeRemoteManagementKey() {
    prefs.putString("remote_management_pk", null)
    report(application.getString(R.string.settings_remote_revoked))
}
