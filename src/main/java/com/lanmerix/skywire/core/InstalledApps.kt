package com.lanmerix.skywire.core

import android.content.Context
import android.content.pm.PackageManager

/** An app on the phone that can use the network. */
data class InstalledApp(@JvmField val packageName: String, @JvmField val label: String)

object InstalledApps {
    /** Apps holding the INTERNET permission, other than this one, by label. */
    fun load(context: Context): List<InstalledApp> {
        val pm = context.packageManager
        return pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)
            .filter { it.packageName != context.packageName && it.requestedPermissions?.contains(android.Manifest.permission.INTERNET) == true }
            .map { InstalledApp(it.packageName, it.applicationInfo?.loadLabel(pm)?.toString() ?: it.packageName) }
            .sortedBy { it.label.lowercase() }
    }
}
