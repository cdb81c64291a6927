package com.lanmerix.skywire.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.lanmerix.skywire.R

/** Shows the visor's messages ([NotifyEvent]) as Android notifications, one per app and tag. */
object NotificationBridge {
    private const val CHANNEL = "visor"
    private const val ID = 3

    fun post(context: Context, event: NotifyEvent) {
        val nm = context.getSystemService(NotificationManager::class.java)!!
        nm.createNotificationChannel(
            NotificationChannel(CHANNEL, context.getString(R.string.settings_notifications), NotificationManager.IMPORTANCE_DEFAULT),
        )
        // Attachment lines lose their file-kind label, and voice/video clip names become the kind alone.
        val body = event.body
            .replace(NotificationBridgeKt.CLIP) { "📎 " + it.groupValues[1] }
            .replace(NotificationBridgeKt.FILE_KIND, "📎 ")
        val n = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(event.title.ifEmpty { event.app })
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(SkywireCoreService.openApp(context))
            .setAutoCancel(true)
            .build()
        nm.notify("${event.app}:${event.tag}", ID, n)
    }

    /** Removes the mail notifications whose mail id [match]es. */
    fun clearMail(context: Context, match: (String) -> Boolean) {
        val nm = context.getSystemService(NotificationManager::class.java)!!
        nm.activeNotifications
            .filter { it.id == ID && it.tag?.startsWith("skymail:") == true && match(it.tag.removePrefix("skymail:")) }
            .forEach { nm.cancel(it.tag, it.id) }
    }
}
