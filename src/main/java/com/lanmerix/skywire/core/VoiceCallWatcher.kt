package com.lanmerix.skywire.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.api.VoiceInvite
import com.lanmerix.skywire.api.voiceDialing
import com.lanmerix.skywire.api.voiceList
import com.lanmerix.skywire.ui.chat.ChatHomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Polls the node's voice calls into [VoiceCalls]: the ringing invites (`<call id>:<caller pk>`),
 * the calls being dialled and the active call ids. A nudge from [VoiceCalls] polls at once. A new
 * invite posts the incoming-call notification, which opens the chat with a full-screen intent.
 */
object VoiceCallWatcher {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null
    private var startedFor: Context? = null
    private const val CHANNEL = "calls"
    private const val NOTIFICATION_ID = 5

    /** A key shortened for display: the first and last 8 characters. */
    fun shortPk(pk: String): String = if (pk.length <= 16) pk else pk.take(8) + "…" + pk.takeLast(8)

    /** Starts the watch loop once per application (a new one replaces the loop of an old one). */
    @Synchronized
    fun start(context: Context) {
        val app = context.applicationContext
        if (job?.isActive == true && startedFor === app) return
        job?.cancel()
        startedFor = app
        val api = VisorApi.get(app)
        job = scope.launch {
            var shown = emptySet<String>()
            while (isActive) {
                runCatching {
                    val ringing = api.voiceList("ringing").map { VoiceInvite(it.substringBefore(':'), it.substringAfter(':', "")) }
                    VoiceCalls.set(ringing, api.voiceDialing(), api.voiceList("active"))
                }
                val ids = VoiceCalls.state.value.ringing.map { it.callId }.toSet()
                if (ids != shown) notifyRinging(app, VoiceCalls.state.value.ringing.firstOrNull())
                shown = ids
                withTimeoutOrNull(1500) { VoiceCalls.nudge.first() }
            }
        }
    }

    /** Shows the incoming call [invite], or removes the notification when nothing rings. */
    private fun notifyRinging(context: Context, invite: VoiceInvite?) {
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        if (invite == null) {
            nm.cancel(NOTIFICATION_ID)
            return
        }
        nm.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.call_notif_channel), NotificationManager.IMPORTANCE_HIGH))
        val open = PendingIntent.getActivity(
            context, 0,
            Intent(context, ChatHomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = Notification.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.sym_call_incoming)
            .setContentTitle(context.getString(R.string.call_incoming_title))
            .setContentText(VoiceCalls.displayName(invite.fromPk))
            .setCategory(Notification.CATEGORY_CALL)
            .setContentIntent(open)
            .setFullScreenIntent(open, true)
            .setOngoing(true)
            .build()
        runCatching { nm.notify(NOTIFICATION_ID, notification) }
    }
}
