package com.lanmerix.skywire.ui.vpn

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.AppState
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.testing.VisorHost
import kotlinx.coroutines.runBlocking
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowVpnService

/**
 * The hub, VPN and SOCKS tests' part: the visor stand-in, a running node, a screen on show, in a
 * test activity or in [activity] (MainActivity, for a job from the start).
 */
class NodeScreens(activity: Class<out ComponentActivity> = ComponentActivity::class.java) {
    val host = VisorHost()
    @Suppress("UNCHECKED_CAST")
    val compose: AndroidComposeTestRule<ActivityScenarioRule<ComponentActivity>, ComponentActivity> =
        createAndroidComposeRule(activity as Class<ComponentActivity>)
    /** VPN consent given (VisorHost starts each test afresh). */
    private val fresh = object : ExternalResource() {
        override fun before() {
            ShadowVpnService.setPrepareResult(null)
        }
    }
    val rules: RuleChain = RuleChain.outerRule(fresh).around(host).around(compose)
    val app get() = host.app
    val prefs get() = AppPreferences(app)
    val api get() = VisorApi.get(app)

    /** Starts the node as Home's connect does, and waits until its API answers. */
    fun startNode() {
        runBlocking { prefs.putBoolean("battery_prompt_dismissed", true) }
        CoreService.start(app, CoreLaunchGuard.bootstrap(app))
        host.await(60) { CoreServiceState.state.value is CoreState.Running }
        host.await(60) { runBlocking { runCatching { api.app("vpn-client") }.isSuccess } }
    }

    fun waitFor(seconds: Int = 40, done: () -> Boolean) = try {
        host.await(seconds) {
            // The models' delays run on the main looper, whose clock moves only when told.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            compose.waitForIdle()
            done()
        }
    } catch (e: IllegalStateException) {
        // What showed, for the report of a test that timed out.
        System.err.println(compose.onRoot(useUnmergedTree = true).printToString())
        throw e
    }

    fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    /** Clicks the button with [text] once it is enabled (a page's buttons wait while a change is busy). */
    fun clickWhenEnabled(text: String) {
        waitFor { runCatching { compose.onNodeWithText(text).assertIsEnabled() }.isSuccess }
        compose.onNodeWithText(text).performClick()
    }

    /** From MainActivity: the nav bar's Hub button. */
    fun openHub() = compose.onNodeWithContentDescription(app.getString(R.string.tab_hub)).performClick()

    /** Opens the hub's tile [label] once the grid shows it. */
    fun openTile(label: String) {
        val grid = compose.onNode(hasScrollToIndexAction())
        waitFor { runCatching { grid.performScrollToNode(hasText(label)) }.isSuccess }
        compose.onNodeWithText(label).performClick()
    }

    fun app(name: String): AppState = runBlocking { api.app(name) }

    /** The stand-in's own JSON for a path under this visor, e.g. "/apps/vpn-client". */
    fun raw(rest: String): String = runBlocking {
        val pk = com.lanmerix.skywire.core.ConfigManager(app).publicKey()
        api.getWithRelogin("/api/visors/$pk$rest").use { it.body.string() }.replace(" ", "")
    }

    fun rawApp(name: String): String = raw("/apps/$name")

    /** The VPN service the app started. */
    fun vpnService(): com.lanmerix.skywire.core.SkyVpnService =
        org.robolectric.Robolectric.buildService(com.lanmerix.skywire.core.SkyVpnService::class.java).create().get()
}
