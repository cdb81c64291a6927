/*
 * Decides, once per process, whether to offer an app update: checkOnce looks up the installer,
 * queries AppUpdates for that source, and publishes the offer through the offer flow unless its
 * version was already dismissed. dismiss clears the offer and stores its version, so later checks
 * skip the same version.
 */
package com.lanmerix.skywire.core

import android.content.Context
import android.os.Build
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object UpdateNotice {
    enum class Source { FDROID, PLAY, DIRECT }
    data class Offer(val version: String, val source: Source, val release: AppUpdates.Release?)

    val FDROID_CLIENTS = setOf(
        "org.fdroid.fdroid", "org.fdroid.basic", "org.fdroid.fdroid.privileged",
        "com.looker.droidify", "com.machiav3lli.fdroid",
    )
    /**
     * SupervisorJob keeps one failed preference write from cancelling later writes launched here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Flipped by the first checkOnce call, so concurrent or repeated calls return immediately.
     */
    private val asked = AtomicBoolean(false)
    private val current = MutableStateFlow<Offer?>(null)
    val offer: StateFlow<Offer?> = current.asStateFlow()

    // Pending direct download: the banner sets it, the settings screen takes it.
    val download = MutableStateFlow<AppUpdates.Release?>(null)
    val pendingDownload: StateFlow<AppUpdates.Release?> = download.asStateFlow()

    fun dismiss(context: Context, offer: Offer) {
        /**
         * Clears only if the current offer still equals this one, so a different offer set
         * meanwhile stays.
         */
        current.compareAndSet(offer, null)
        val app = context.applicationContext
        scope.launch { AppPreferences(app).putString("updates_notice_seen", offer.version) }
    }

    @Suppress("DEPRECATION")
    fun installer(context: Context): String? =
        runCatching {
            val pm = context.packageManager
            // runCatching turns a failed lookup into null, which checkOnce treats as an F-Droid
            // install.
            if (Build.VERSION.SDK_INT >= 30) pm.getInstallSourceInfo(context.packageName).installingPackageName
            else pm.getInstallerPackageName(context.packageName)
        }.getOrNull()

    suspend fun checkOnce(context: Context) {
        if (!asked.compareAndSet(false, true)) return
        val app = context.applicationContext
        // Everything not installed from Play is checked against F-Droid.
        val source = when (installer(app)) {
            "com.android.vending" -> Source.PLAY
            in FDROID_CLIENTS -> Source.FDROID
            else -> Source.FDROID
        }
        val offer = when (source) {
            // The F-Droid check yields only a version string, so release stays null; a failed
            // check or no update returns with no offer.
            Source.FDROID -> AppUpdates.checkFdroid(app).getOrNull()?.let { Offer(it, source, null) }
            else -> AppUpdates.check(app).getOrNull()?.let { Offer(it.version.toString(), source, it) }
        } ?: return
        val seen = AppPreferences(app).string("updates_notice_seen").first()
        // With seen "1.4.0" and offer "1.4.0" nothing shows; offer "1.5.0" is published.
        if (seen != offer.version) current.value = offer
    }
}
