/*
 * Runs HomeScreen alone in a ComponentActivity, with VisorHost supplying the app, and checks
 * starting and stopping the node from the Connect button and from the notification's action, the
 * mobile-data, battery and full-screen-call prompts, visor messages turned into notifications, the
 * status details, copying the key and the log routes. Before each test the network is Wi-Fi and
 * both prompts are marked dismissed; the tests that need a prompt turn it back on. Navigation is
 * only captured in routes, never performed. Every wait polls through host.await, letting compose
 * settle before each check.
 */
package com.lanmerix.skywire.ui.home

import android.app.NotificationManager
import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.PowerManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.SkywireCoreService
import com.lanmerix.skywire.testing.VisorHost
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The Home jobs (1-9): the node started, stopped and shown from Home, against the visor stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val host = VisorHost()
    private val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * RuleChain starts the host before the compose rule and ends it after, so the activity never
     * runs without it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    /**
     * Routes HomeScreen asks for, in order.
     */
    private val routes = ArrayList<String>()
    private val app get() = host.app
    private val prefs get() = AppPreferences(app)

    /**
     * Sets the Robolectric connectivity shadow's active network to a connected one of the given
     * type, such as TYPE_WIFI or TYPE_MOBILE.
     */
    private fun network(type: Int) = shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED),
    )

    /**
     * Wi-Fi, both prompts dismissed and mobile data unasked, so only tests that re-enable a prompt
     * or switch network see one.
     */
    @Before fun wifiAndQuietPrompts() = runBlocking {
        network(ConnectivityManager.TYPE_WIFI)
        prefs.putBoolean("battery_prompt_dismissed", true)
        prefs.putBoolean("fullscreen_calls_prompt_dismissed", true)
        prefs.putBoolean("use_mobile_data", false)
        prefs.putBoolean("mobile_data_asked", false)
    }

    private fun show() = compose.setContent { HomeScreen({ routes.add(it) }) }

    private fun waitFor(seconds: Int = 40, done: () -> Boolean) {
        // Each poll first lets compose settle so the check reads the current UI.
        host.await(seconds) { compose.waitForIdle(); done() }
    }

    /**
     * assertExists fails when no node or more than one node has exactly this text, so shown is
     * true only for a single exact match.
     */
    private fun shown(text: String) = runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess

    /** Connects from Home and waits until the node runs and its API answers with the config's key. */
    private fun startNode(): String {
        show()
        compose.onNodeWithText("Connect").performClick()
        // The service state and the Connected label must both hold in the same poll.
        waitFor { CoreServiceState.state.value is CoreState.Running && shown("Connected") }
        val pk = runBlocking { ConfigManager(app).publicKey() }!!
        waitFor { shown(pk) }
        return pk
    }

    @Test fun startsTheNodeFromHome() {
        val pk = startNode()
        // A public key is 66 characters long.
        assertEquals(66, pk.length)
        // The running core keeps a notification under the service's NOTIFICATION_ID.
        val status = shadowOf(app.getSystemService(NotificationManager::class.java)!!).getNotification(SkywireCoreService.NOTIFICATION_ID)
        assertTrue(status != null)
    }

    @Test fun stopsTheNodeFromHome() {
        startNode()
        compose.onNodeWithText("Disconnect").performClick()
        waitFor { CoreServiceState.state.value is CoreState.Stopped && shown("Stopped") }
        // No child process of the test JVM may still be alive once the node has stopped.
        assertTrue(ProcessHandle.current().children().noneMatch { it.isAlive })
    }

    @Test fun stopsTheNodeFromTheNotification() {
        startNode()
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        // single() fails unless the notification has exactly one action, the stop.
        val stop = nm.getNotification(SkywireCoreService.NOTIFICATION_ID).actions.single()
        // Sending its PendingIntent acts as a tap on that action.
        stop.actionIntent.send()
        waitFor { CoreServiceState.state.value is CoreState.Stopped }
        assertTrue(ProcessHandle.current().children().noneMatch { it.isAlive })
    }

    @Test fun answersTheMobileDataPrompt() {
        // On a mobile network, Connect raises the mobile-data question.
        network(ConnectivityManager.TYPE_MOBILE)
        show()
        compose.onNodeWithText("Connect").performClick()
        // Answered once the node's API is up (its key shows), so the visor is told at once.
        waitFor { runBlocking { ConfigManager(app).publicKey() }?.let { shown(it) } == true }
        compose.onNodeWithText("Use mobile data?").assertExists()
        // Exact matching picks the button, not the dialog title "Use mobile data?".
        compose.onNodeWithText("Use mobile data").performClick()
        waitFor { !shown("Use mobile data?") }
        // The answer is stored as use_mobile_data = true.
        assertTrue(runBlocking { prefs.boolean("use_mobile_data", false).first() })
        // The answer is told to the visor after it is stored, so its log line may follow a moment later.
        waitFor { runBlocking { VisorApi.get(app).runtimeLogs(0, null) }.entries.orEmpty().any { it.startsWith("network: mobile_data_on") } }
    }

    @Test fun visorMessagesBecomeNotifications() {
        startNode()
        val api = VisorApi.get(app)
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        // Posts again on each poll until a reply reports "delivered":1; use closes each response.
        waitFor {
            runBlocking {
                api.postWithRelogin("/api/notifications", """{"app":"skymail","title":"New mail","body":"Hello","tag":"m1"}""")
                    .use { it.body.string().contains("\"delivered\":1") }
            }
        }
        // android.title is the notification's title extra; it must hold the posted title.
        waitFor { nm.allNotifications.any { it.extras.getString("android.title") == "New mail" } }
    }

    @Test fun showsTheNodeStatusAndServiceHealth() {
        startNode()
        // Show more is scrolled into view before the click.
        compose.onNodeWithText("Show more").performScrollTo().performClick()
        // The expanded health list names the dmsg-discovery service.
        waitFor { shown("dmsg-discovery") }
    }

    @Test fun copiesThePublicKey() {
        val pk = startNode()
        compose.onNodeWithText("Copy public key").performScrollTo().performClick()
        // !! fails the test when nothing was copied; the first clip item must be the key.
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(pk, clip.getItemAt(0).text.toString())
    }

    @Test fun batteryPromptOpensItsSettingsOrIsDismissed() {
        runBlocking { prefs.putBoolean("battery_prompt_dismissed", false) }
        // The PowerManager shadow reports the app as still under battery optimisation, which with
        // the flag above brings up the prompt.
        shadowOf(app.getSystemService(PowerManager::class.java)!!).setIgnoringBatteryOptimizations(app.packageName, false)
        show()
        waitFor { shown("Allow background use") }
        compose.onNodeWithText("Allow").performClick()
        compose.waitForIdle()
        // Allow starts the system request to exempt the app from battery optimisation; Robolectric
        // records the intent instead of opening it.
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", shadowOf(app).nextStartedActivity.action)
        compose.onNodeWithText("Not now").performClick()
        waitFor { !shown("Allow background use") }
        // Not now is remembered, so the flag reads true afterwards.
        assertTrue(runBlocking { prefs.boolean("battery_prompt_dismissed", false).first() })
    }

    @Test fun fullScreenCallPromptOpensItsSettingsOrIsDismissed() {
        runBlocking { prefs.putBoolean("fullscreen_calls_prompt_dismissed", false) }
        show()
        waitFor { shown("Allow full-screen calls") }
        compose.onNodeWithText("Allow").performClick()
        compose.waitForIdle()
        // Allow opens the system page for full-screen intents.
        assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", shadowOf(app).nextStartedActivity.action)
        compose.onNodeWithText("Dismiss").performClick()
        waitFor { !shown("Allow full-screen calls") }
        // Dismiss stores its flag the same way.
        assertTrue(runBlocking { prefs.boolean("fullscreen_calls_prompt_dismissed", false).first() })
    }

    @Test fun opensTheLogsFromHome() {
        show()
        compose.onNodeWithText("Process output").performScrollTo().performClick()
        compose.onNodeWithText("Node log").performScrollTo().performClick()
        // No node is needed: the two rows only report routes, process output first.
        assertEquals(listOf("logs/process", "logs/core"), routes)
    }
}
