/*
 * Keeps the core binary running as a child process under a foreground service. onStartCommand
 * promotes the service with a status notification and launches runCore unless a run is already
 * active, while ACTION_STOP runs stop instead. runCore writes the config from saved settings, then
 * loops: it starts the process, pumps its output into the log and waits for it to exit. Sibling
 * coroutines meanwhile report network changes and post the visor's notifications. The stopping
 * flag, set by stop before it kills the child and joins the run, ends that loop without a restart.
 */
package com.lanmerix.skywire.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.NetworkEvent
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.api.networkEvent
import com.lanmerix.skywire.api.notificationStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * Foreground service that runs the core binary as a child process: it prepares the config,
 * starts the visor with [coreEnv], pumps its output into the [ProcessLog], restarts it when it
 * dies, tells it about network changes, turns its messages into notifications and keeps a
 * status notification with a STOP action. [CoreServiceState.state] follows what it does.
 */
class SkywireCoreService : Service() {
    internal val config by lazy { ConfigManager(this) }
    internal val paths get() = config.paths
    internal val vault get() = config.vault
    internal val prefs by lazy { AppPreferences(this) }
    /** Whether the current network is metered; null while unknown. */
    internal val metered = MutableStateFlow<Boolean?>(null)
    /**
     * The live core process, null between runs; onDestroy destroys whatever is held here after
     * cancelling the scope.
     */
    @Volatile internal var child: Process? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var run: Job? = null
    /**
     * Set first by stop and cleared only when onStartCommand launches a new run; the run loop
     * checks it after each exit to decide between restarting and stopping.
     */
    @Volatile private var stopping = false
    /**
     * The metered value last sent to the visor, so tellNetwork sends a metered event only when it
     * changes.
     */
    private val told = MeteredFlag()
    /**
     * The last attachment tellNetwork saw and whether one was recorded yet; the first call only
     * records this baseline and reports no move.
     */
    private val moves = NetworkMoves()
    /**
     * tellNetwork runs from both the attachment collector and the startup job; the lock keeps
     * their reads and writes of moves and told from interleaving.
     */
    private val tellLock = Mutex()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // stop suspends while it joins the run, so it is launched on the scope rather than called
        // here.
        if (intent?.action == ACTION_STOP) {
            scope.launch { stop() }
            return START_NOT_STICKY
        }
        val n = notification(getString(R.string.core_notification_starting))
        if (Build.VERSION.SDK_INT >= 29) startForeground(NOTIFICATION_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else startForeground(NOTIFICATION_ID, n)
        if (run?.isActive != true) {
            stopping = false
            run = scope.launch { runCore() }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        child?.destroy()
        super.onDestroy()
    }

    /** Replaces the status notification's text. */
    internal fun notify(text: Context.() -> String) {
        getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, notification(text()))
    }

    private fun notification(text: String): Notification {
        val nm = getSystemService(NotificationManager::class.java)!!
        nm.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        val stop = PendingIntent.getService(
            this, 0, Intent(this, SkywireCoreService::class.java).setAction(ACTION_STOP), PendingIntent.FLAG_IMMUTABLE,
        )
        return NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setOngoing(true)
            .setContentIntent(openApp(this))
            .addAction(0, getString(R.string.disconnect), stop)
            .build()
    }

    private suspend fun runCore() {
        val log = ProcessLog(paths.processLogFile)
        CoreServiceState.mutableState.value = CoreState.Starting
        // Settings are read once per runCore; restarts inside the loop below reuse this config.
        val ready = config.ensureConfig(
            transportPrimary = TransportPreference.sanitize(prefs.string("transport_primary").first()),
            fleetEnabled = prefs.boolean("fleet_enabled", false).first(),
            publicAutoconnect = prefs.boolean("public_autoconnect", false).first(),
            logLevel = CoreLogLevel.sanitize(prefs.string("core_log_level").first()),
            remoteManagementPk = prefs.string("remote_management_pk").first().orEmpty(),
            skyDnsStandalone = prefs.boolean("skydns_standalone", false).first(),
            skyDnsInVpn = prefs.boolean("vpn_skydns", true).first(),
            dnsServer = prefs.string("dns_server").first().orEmpty(),
            useMobileData = prefs.boolean("use_mobile_data", false).first(),
        )
        // onFailure is inline, so this return leaves runCore itself after finish.
        ready.onFailure {
            log.line("=== core not started: ${it.message} ===")
            CoreServiceState.mutableState.value = CoreState.Failed(it.message.orEmpty())
            finish()
            return
        }
        // The collectors launched here would keep coroutineScope open forever, so they are
        // cancelled once the loop ends.
        coroutineScope {
            launch { collectNotificationState() }
            launch { Internet.attachment(this@SkywireCoreService).collect { metered.value = it?.metered; tellNetwork(it) } }
            launch { forwardNotifications() }
            var attempt = 0
            while (isActive && !stopping) {
                vault.unseal()
                log.line("=== core starting ===")
                val proc = try {
                    ProcessBuilder(config.runArgv())
                        .directory(paths.dataDir)
                        .redirectErrorStream(true)
                        .also { it.environment().putAll(SkywirePathsKt.coreEnv(paths)) }
                        .start()
                } catch (e: java.io.IOException) {
                    log.line("=== core not started: ${e.message} ===")
                    CoreServiceState.mutableState.value = CoreState.Failed(e.message.orEmpty())
                    break
                }
                child = proc
                CoreServiceState.mutableState.value = CoreState.Running
                // Polls ping every second until the visor answers, then runs sealConfig and
                // reports the current network.
                val up = launch {
                    // The phone contacts refresh (awaitVisorAndRefreshContacts) joins here once PhoneContacts builds.
                    while (!VisorApi.get(this@SkywireCoreService).ping()) delay(1000)
                    sealConfig(log)
                    tellNetwork(Internet.attachment(this@SkywireCoreService).first())
                }
                // pumpProcessOutput and waitFor run interruptibly, so cancelling the run can
                // interrupt them.
                val code = runInterruptible { pumpProcessOutput(proc, log); proc.waitFor() }
                up.cancel()
                child = null
                log.line("=== core exited with $code ===")
                if (stopping) break
                // attempt counts exits of this run and is never reset: exits with attempt 0
                // through 4 restart after RESTART_DELAY_MS, showing restart 1 to 5, and the sixth
                // exit ends in Failed.
                if (attempt >= MAX_RESTARTS) {
                    CoreServiceState.mutableState.value = CoreState.Failed("exit code $code")
                    break
                }
                val n = attempt
                CoreServiceState.mutableState.value = CoreState.Restarting(n)
                notify { getString(R.string.core_notification_restarting, n + 1) }
                attempt++
                delay(RESTART_DELAY_MS)
            }
            coroutineContext.cancelChildren()
        }
        // When stopping, stop calls finish itself after joining this run.
        if (!stopping) finish()
    }

    /** Tells the visor about the network: a move to another network, a lost one, a metered change. */
    private suspend fun tellNetwork(now: Attachment?) = tellLock.withLock {
        val api = VisorApi.get(this)
        runCatching {
            // Networks are compared by identity only: a move from Wi-Fi to cellular sends moved
            // with the new metered flag and interface, and losing the network sends lost.
            if (moves.baselineTaken && moves.current?.network != now?.network) {
                api.networkEvent(NetworkEvent(if (now == null) "lost" else "moved", now?.metered, now?.ifname))
            }
            // If an event call throws, runCatching skips these updates, so the next call compares
            // against the same old network and sends the event again.
            moves.current = now
            moves.baselineTaken = true
            // With no network no metered event is sent; told changes only after the event call
            // succeeds.
            if (now != null && told.told != now.metered) {
                api.networkEvent(NetworkEvent("metered", now.metered, now.ifname))
                told.told = now.metered
            }
        }
    }

    /** Reads the visor's notification stream and posts each message. */
    private suspend fun forwardNotifications() {
        val api = VisorApi.get(this)
        val json = Json { ignoreUnknownKeys = true }
        while (true) {
            runCatching {
                // Each response is read as server-sent lines. Any failure, a non-success status or
                // the end of the stream leads to a reconnect after STREAM_RETRY_MS, and a line
                // that fails to decode also drops the connection.
                api.notificationStream().use { resp ->
                    if (!resp.isSuccessful) return@use
                    val source = resp.body.source()
                    while (true) {
                        val line = runInterruptible { source.readUtf8Line() } ?: break
                        val data = line.removePrefix("data:").trim()
                        if (data.startsWith("{")) NotificationBridge.post(this, json.decodeFromString(NotifyEvent.serializer(), data))
                    }
                }
            }
            delay(STREAM_RETRY_MS)
        }
    }

    private suspend fun stop() {
        // The flag goes up before the child is stopped, so the loop sees it when the process exits
        // and breaks instead of restarting.
        stopping = true
        CoreServiceState.mutableState.value = CoreState.Stopping
        stopChildProcess()
        run?.cancelAndJoin()
        finish()
    }

    private fun finish() {
        // A Failed state is kept so its message stays visible after the service stops.
        if (CoreServiceState.state.value !is CoreState.Failed) CoreServiceState.mutableState.value = CoreState.Stopped
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    companion object {
        const val ACTION_STOP = "com.lanmerix.skywire.core.STOP"
        const val NOTIFICATION_ID = 1
        private const val CHANNEL = "core"
        private const val MAX_RESTARTS = 5
        private const val RESTART_DELAY_MS = 3_000L
        private const val STREAM_RETRY_MS = 3_000L

        /** Opens the app at its launcher activity. */
        fun openApp(context: Context): PendingIntent = PendingIntent.getActivity(
            context, 0,
            context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent(),
            PendingIntent.FLAG_IMMUTABLE,
        )
    }
}
