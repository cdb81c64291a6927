/*
 * Installs the APK of a Ready update; when the app may not yet request package installs, it opens
 * the system screen for granting that permission instead. Failures in either path are reported
 * through the view model as a message.
 */
package com.lanmerix.skywire.ui.settings

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.lifecycle.viewModelScope

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppUpdates

import kotlinx.coroutines.launch

internal fun installUpdate(viewModel: SettingsViewModel) {
    val status = viewModel.mutable.value.update
    if (status is UpdateStatus.Ready) {
        val context = viewModel.application
        // A check that throws counts as not allowed, so the permission screen is shown.
        val canInstall = runCatching { context.packageManager.canRequestPackageInstalls() }.getOrDefault(false)
        if (!canInstall) {
            val settings = Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:${context.packageName}"),
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            runCatching { context.startActivity(settings) }
                .onFailure { viewModel.report(context.getString(R.string.settings_update_no_permission_screen)) }
        } else {
            // closeAll finishes before the install starts, and a failed install result is
            // reported.
            viewModel.viewModelScope.launch {
                viewModel.closeAll()
                AppUpdates.install(context, status.apk).onFailure {
                    viewModel.report(context.getString(R.string.settings_update_install_error))
                }
            }
        }
    }
}
