package com.lanmerix.skywire.core

import com.lanmerix.skywire.R

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Keeps the notification text in step with connectivity: offline, running, running on
 * mobile data, or waiting for Wi-Fi. It is only re-posted when the text changes.
 */
internal suspend fun SkywireCoreService.collectNotificationState() {
    // combine emits nothing until each of the three flows has produced a value.
    combine(
        Internet.online(this@collectNotificationState),
        metered,
        prefs.boolean("use_mobile_data", false),
    ) { online, meteredNow, useMobile ->
        when {
            !online -> R.string.core_notification_offline
            // metered is nullable here, so an unknown (null) state counts as unmetered and shows
            // "running".
            meteredNow != true -> R.string.core_notification_running
            useMobile -> R.string.core_notification_mobile_data
            else -> R.string.core_notification_waiting_wifi
        }
    }.distinctUntilChanged().collect { res -> notify { getString(res) } }
}
