package com.lanmerix.skywire.core

import android.content.Context
import android.content.Intent

/** Prepares a launch of the core: its directories exist before the service starts. */
object CoreLaunchGuard {
    fun bootstrap(context: Context): Intent {
        SkywirePaths(context).ensureDirs()
        return Intent(context, SkywireCoreService::class.java)
    }
}
