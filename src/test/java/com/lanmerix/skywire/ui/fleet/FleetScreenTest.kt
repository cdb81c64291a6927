/*
 * Drives the fleet page opened from the hub's Fleet tile in MainActivity, with a real node started
 * through NodeScreens and a local test server on port 8000 that other visors join through. Each
 * test resets the fleet preferences, starts the node, reads its public key from the config, posts
 * joins naming that key as hypervisor, and waits until the page reflects them. The first test
 * turns the fleet on through the switch and its restart dialog; the second starts with it on and
 * renames, restarts and opens the logs of a joined visor. Row indices count from the local visor,
 * listed first.
 */
package com.lanmerix.skywire.ui.fleet

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.VisorNames
import com.lanmerix.skywire.ui.components.shortPk
import com.lanmerix.skywire.ui.vpn.NodeScreens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The fleet job (64) from MainActivity (the hub's fleet tile, and the logs a visor opens) against the visor stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class FleetScreenTest {
    /**
     * The shared helper is built for MainActivity; its rule chain, compose rule and app are used
     * through the getters below.
     */
    private val s = NodeScreens(MainActivity::class.java)
    @get:Rule val rules: RuleChain = s.rules
    private val compose get() = s.compose

    private val app get() = s.app
    private val prefs get() = AppPreferences(app)
    /**
     * Two 66-character keys (2 + 32 × 2 hex characters) for the joined visors, one reported online
     * and one offline.
     */
    private val online = "02" + "a1".repeat(32)
    private val offline = "03" + "b2".repeat(32)

    /**
     * Before each test: fleet off, mobile data off and a null names entry, whatever an earlier
     * test stored.
     */
    @Before fun freshState() {
        runBlocking {
            prefs.putBoolean("use_mobile_data", false)
            prefs.putBoolean("fleet_enabled", false)
            prefs.putString("fleet_visor_names", null)
        }
    }

    /** The fleet page, from the hub's fleet tile. */
    private fun show() {
        s.openHub()
        s.openTile("Fleet")
    }

    private fun waitFor(seconds: Int = 40, done: () -> Boolean) = s.waitFor(seconds, done)

    /**
     * Substring match, so a label inside a longer text counts as shown.
     */
    private fun shown(text: String) = s.shown(text, substring = true)

    /**
     * Limits a text to nodes inside a dialog, so the dialog's "Restart" or "Save" is not confused
     * with row buttons of the same text.
     */
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    private fun startNode(): String {
        s.startNode()
        // The key the node's config holds; !! fails the test if there is none.
        return runBlocking { ConfigManager(app).publicKey() }!!
    }

    /** Another node that names this one among its hypervisors joins (that node's side). */
    private fun join(pk: String, hypervisor: String, up: Boolean) {
        // Booleans go into the JSON unquoted, so up = false posts "online":false.
        val body = """{"pk":"$pk","hypervisors":["$hypervisor"],"online":$up}""".toRequestBody("application/json".toMediaType())
        // A non-2xx reply fails the test with the server's body as the message; use closes the
        // response.
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:8000/stand-in/fleet").post(body).build()).execute().use {
            assertTrue(it.body.string(), it.isSuccessful)
        }
    }

    @Test fun enablesTheFleetAndListsItsVisorsOnlineOrNot() {
        val local = startNode()
        show()
        // The switch waits while the core is starting (its API not up yet).
        waitFor { runCatching { compose.onNode(isToggleable()).assertIsEnabled() }.isSuccess }
        // Flipping the switch only asks for a restart; the dialog's Restart button applies it.
        compose.onNode(isToggleable()).performClick()
        inDialog("Restart").performClick()
        // The fleet is on only once the core runs again with "fleet": true in its config file; the
        // regex allows any whitespace after the colon.
        waitFor { CoreServiceState.state.value is CoreState.Running && Regex(""""fleet":\s*true""").containsMatchIn(ConfigManager(app).paths.configFile.readText()) }
        // Joins are posted only after the restarted node's API answers.
        waitFor { runBlocking { VisorApi.get(app).ping() } }
        join(online, local, true)
        join(offline, local, false)
        // Waits for the last joined visor and a count of 2 online: the local visor plus the online
        // join.
        waitFor { shown(shortPk(offline)) && shown("2 online") }
        // The local visor first, then the joined ones; the offline one cannot be restarted.
        assertEquals(2, compose.onAllNodesWithText("Connected").fetchSemanticsNodes().size)
        assertTrue(shown("Offline") && shown("Last seen"))
        // Index 0 is the local visor; the offline visor is expected third with Restart disabled,
        // the online one second with it enabled.
        compose.onAllNodesWithText("Restart")[2].assertIsNotEnabled()
        compose.onAllNodesWithText("Restart")[1].assertIsEnabled()
        // The switch also stores its state in the preferences.
        assertTrue(runBlocking { prefs.boolean("fleet_enabled", false).first() })
    }

    @Test fun renamesRestartsAndOpensTheLogsOfAVisor() {
        // Fleet is stored as on before the node starts, so no switch or restart is needed here.
        runBlocking { prefs.putBoolean("fleet_enabled", true) }
        val local = startNode()
        join(online, local, true)
        show()
        waitFor { shown(shortPk(online)) }

        // Index 1 is the only joined visor, after the local one.
        compose.onAllNodesWithContentDescription("Rename")[1].performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Relay one")
        inDialog("Save").performClick()
        waitFor { shown("Relay one") }
        // The name is kept in VisorNames under the visor's full public key.
        assertEquals("Relay one", runBlocking { VisorNames(app).names.first() }[online])

        compose.onAllNodesWithText("Restart")[1].performClick()
        // The confirmation uses the new name rather than the key.
        waitFor { shown("Restart Relay one?") }
        inDialog("Restart").performClick()
        // The stand-in answers 503 while it sets up the route; the app asks again and succeeds.
        waitFor { shown("Relay one is restarting") }

        compose.onAllNodesWithText("Logs")[1].performClick()
        // The joined visor's log records the restart as asked for by the local node's key.
        waitFor { shown("restart requested by $local") }
        assertTrue(shown(shortPk(online)))
    }
}
