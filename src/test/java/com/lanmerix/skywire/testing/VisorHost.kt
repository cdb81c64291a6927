package com.lanmerix.skywire.testing

import android.app.Application
import android.app.Service
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.SkywirePaths
import com.lanmerix.skywire.wallet.walletDataStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The host's part in tests: installs the visor stand-in (stubs/visor) where the app expects its
 * core binary, as the package installer would, and runs the services the app starts, as Android
 * would. As a rule it installs before each test and afterwards ends the services and every
 * stand-in process the test started. Run tests using it under `flock /tmp/skywire-ports.lock`.
 */
class VisorHost : ExternalResource() {
    val app: Application get() = RuntimeEnvironment.getApplication()
    private val services = LinkedHashMap<Class<*>, ServiceController<out Service>>()

    /** Writes the stand-in launcher at [SkywirePaths.visorBinary] (in nativeLibraryDir, which the installer fills). */
    fun install(): File {
        app.applicationInfo.nativeLibraryDir = File(app.filesDir.parentFile, "lib").path
        val bin = SkywirePaths(app).visorBinary
        bin.parentFile!!.mkdirs()
        val java = File(System.getProperty("java.home"), "bin/java").path
        bin.writeText("#!/bin/sh\nexec '$java' -cp '${System.getProperty("java.class.path")}' stubs.visor.Visor \"\$0\" \"\$@\"\n")
        bin.setExecutable(true)
        return bin
    }

    /** Hands every intent the app started a service with to that service, then destroys the services that stopped themselves. */
    @Suppress("UNCHECKED_CAST")
    fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            // A service that stopped itself is destroyed before the next start, as on Android; that start gets a new instance.
            services[cls]?.takeIf { shadowOf(it.get()).isStoppedBySelf }?.let { it.destroy(); services.remove(cls) }
            val controller = services.getOrPut(cls) { Robolectric.buildService(cls, intent).create() }
            controller.withIntent(intent).startCommand(0, services.size)
        }
        services.entries.removeAll { (_, c) -> shadowOf(c.get()).isStoppedBySelf.also { if (it) c.destroy() } }
    }

    /** Polls [done] (running the services the app starts meanwhile) until it holds or [seconds] pass. */
    fun await(seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) {
                "timed out; core ${CoreServiceState.state.value}; process log:\n" +
                    SkywirePaths(app).processLogFile.let { if (it.exists()) it.readText().takeLast(3000) else "(none)" }
            }
            runServices()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Before each test: what one process keeps for its one Application, while Robolectric makes a
     * new one per test, starts afresh (the view-model factory, which would build the models on the
     * first test's Application, the chat layer MainActivity starts, which would answer this test's
     * node with the last one's, and the settings store); the network is Wi-Fi (Robolectric's
     * default is mobile); the core is stopped and the stand-in installed.
     */
    override fun before() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        ChatRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.let { field ->
            (field.get(null) as ChatRepository?)?.scope?.cancel()
            field.set(null, null)
        }
        @Suppress("UNCHECKED_CAST")
        val store = AppPreferences::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppPreferences(app)) as DataStore<Preferences>
        runBlocking { store.edit { it.clear() } }
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        CoreServiceState.mutableState.value = CoreState.Stopped
        install()
    }

    override fun after() {
        @Suppress("UNCHECKED_CAST")
        drainWrites {
            (AppPreferences::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppPreferences(app)) as DataStore<Preferences>).edit { }
            // The app's wallet model writes the wallet store from the main thread too.
            app.walletDataStore.edit { }
        }
        services.values.forEach { runCatching { it.destroy() } }
        services.clear()
        ProcessHandle.current().children().forEach { p ->
            p.destroy()
            runCatching { p.onExit().get(10, java.util.concurrent.TimeUnit.SECONDS) }
            if (p.isAlive) p.destroyForcibly()
        }
        CoreServiceState.mutableState.value = CoreState.Stopped
    }
}

/**
 * Runs [flush] (writes queued behind any pending ones) while the main looper runs. A DataStore
 * runs an update in its caller's context under its write lock; an update started on the main
 * thread must end before Robolectric clears the looper for the next test, or the store stays locked.
 */
fun drainWrites(flush: suspend () -> Unit) {
    val done = CoroutineScope(Dispatchers.IO).async { flush() }
    while (!done.isCompleted) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
