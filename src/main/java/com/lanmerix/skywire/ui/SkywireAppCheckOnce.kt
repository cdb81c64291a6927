package com.lanmerix.skywire.ui

import android.content.Context
import com.lanmerix.skywire.core.UpdateNotice

/** Runs the one-time update check. */
internal suspend fun skywireAppCheckOnce(context: Context) {
    // Suspends until UpdateNotice.checkOnce returns, so it must run inside a coroutine.
    UpdateNotice.checkOnce(context)
}
