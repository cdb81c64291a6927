package com.lanmerix.skywire.core

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/** Starts and stops [SkywireCoreService]. */
object CoreService {
    /** Starts the service with the intent made by [CoreLaunchGuard]; a refused start marks the core failed. */
    fun start(context: Context, intent: Intent) {
        runCatching { ContextCompat.startForegroundService(context, intent) }
            .onFailure { CoreServiceState.mutableState.value = CoreState.Failed(it.message.orEmpty()) }
    }

    fun stop(context: Context) {
        context.startService(Intent(context, SkywireCoreService::class.java).setAction(SkywireCoreService.ACTION_STOP))
    }
}
