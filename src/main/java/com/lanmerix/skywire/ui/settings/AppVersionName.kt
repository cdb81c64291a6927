/*
 * Returns the installed version name, or an empty string when the lookup fails or the name is
 * null.
 */
package com.lanmerix.skywire.ui.settings

import android.app.Application

internal fun appVersionName(application: Application): String = runCatching {
    application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
}.getOrDefault("")
