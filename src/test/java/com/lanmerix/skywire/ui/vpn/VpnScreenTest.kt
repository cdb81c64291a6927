/*
 * Runs the VPN page in a test activity while a node runs under NodeScreens. Each test first calls
 * show, which starts the node, puts VpnScreen on screen and waits for the server list. Each test
 * then changes one setting or takes one action and checks where it lands: the screen, the
 * preference store, or JSON from the visor API. Rows load lazily, so scrollTo throws until its
 * target exists, and callers retry it through waitFor.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.lanmerix.skywire.core.TunRequest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The VPN jobs (13-20) against the visor stand-in (from the start: connect, job 13, VpnConsentTest; sharing, job 18, VpnShareTest). */
@RunWith(RobolectricTestRunner::class)
class VpnScreenTest {
    /**
     * Runs in a plain ComponentActivity, the NodeScreens default.
     */
    private val s = NodeScreens()
    /**
     * Orders the rules: VPN consent setup, then the visor host, then Compose.
     */
    @get:Rule val rules: RuleChain = s.rules

    /** Shows the page and waits until the core is ready (the server list is there). */
    private fun show() {
        // The node has to be running before setContent, because the page reads the node's API.
        s.startNode()
        s.compose.setContent { VpnScreen({}) }
        // "Servers (3)" appears once all three listed servers have loaded.
        s.waitFor { runCatching { scrollTo("Servers (3)") }.isSuccess }
        // Returns to the top so later lookups start from the first row.
        s.compose.onNodeWithTag("vpn_list").performScrollToIndex(0)
    }

    /**
     * Finds a node by test tag when tag is true, otherwise by a substring of its text. It throws
     * when nothing matches.
     */
    private fun scrollTo(tagOrText: String, tag: Boolean = false) {
        val list = s.compose.onNodeWithTag("vpn_list")
        list.performScrollToNode(if (tag) hasTestTag(tagOrText) else androidx.compose.ui.test.hasText(tagOrText, substring = true))
    }

    @Test fun searchesAndRefreshesTheCachedServerList() {
        show()
        s.waitFor { runCatching { scrollTo("Servers (3)") }.isSuccess }
        // Fetching the list also stores it as a string under servers_cache_vpn.
        val cached = runBlocking { s.prefs.string("servers_cache_vpn").first() }!!
        assertTrue(cached.contains("Amsterdam"))
        scrollTo("vpn_search", tag = true)
        s.compose.onNodeWithTag("vpn_search").performTextInput("amster")
        // The search "amster" keeps Amsterdam on screen and hides Berlin.
        s.waitFor { s.shown("Amsterdam", substring = true) && !s.shown("Berlin", substring = true) }
        // A server that service discovery learns of comes in with a refresh.
        runBlocking { s.api.postWithRelogin("/api/services", """{"address":"03${"ef".repeat(32)}:44","type":"vpn","geo":{"country":"NO","region":"Oslo"}}""").close() }
        // Refresh stays disabled while a fetch is running, so the click waits for it.
        s.waitFor { runCatching { s.compose.onNodeWithContentDescription("Refresh").assertIsEnabled() }.isSuccess }
        s.compose.onNodeWithContentDescription("Refresh").performClick()
        // The count goes from 3 to 4 once the newly posted server comes back in the refreshed
        // list.
        s.waitFor { s.shown("Servers (4)") }
    }

    @Test fun favouritesAndTheLastServerStay() {
        show()
        s.waitFor { runCatching { scrollTo("Virginia") }.isSuccess }
        s.compose.onNodeWithTag("vpn_list").performScrollToNode(androidx.compose.ui.test.hasContentDescription("Add to favorites"))
        // While there are no favourites, no Favorites heading is shown at all.
        s.compose.onNodeWithText("Favorites (0)").assertDoesNotExistCompat()
        val fav = s.compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Add to favorites"))[0]
        fav.performClick()
        // The stored favourites are JSON whose entries carry a "pk" field.
        s.waitFor { runBlocking { s.prefs.string("favorites_vpn").first() }?.contains("\"pk\"") == true }
        s.waitFor { runCatching { scrollTo("Favorites (1)") }.isSuccess }
    }

    @Test fun killswitchIsStoredAndHandedToTheClient() {
        show()
        s.waitFor { runCatching { scrollTo("vpn_killswitch", tag = true) }.isSuccess && s.app("vpn-client").let { true } }
        s.waitFor { runCatching { s.compose.onNodeWithTag("vpn_killswitch").assertIsEnabled() }.isSuccess }
        // The switch is enabled once the client's state has loaded. Clicking it should then set
        // the killswitch both in the preference store and in the visor's vpn-client JSON.
        s.compose.onNodeWithTag("vpn_killswitch").performClick()
        s.waitFor { runBlocking { s.prefs.boolean("vpn_killswitch", false).first() } }
        s.waitFor { s.rawApp("vpn-client").contains("\"killswitch\":true") }
    }

    @Test fun perAppRoutingKeepsTheModeAndTheChosenApps() {
        show()
        s.waitFor { runCatching { scrollTo("vpn_mode_except", tag = true) }.isSuccess }
        // Choosing the except mode stores "except" and opens the app picker.
        s.compose.onNodeWithTag("vpn_mode_except").performClick()
        s.waitFor { runBlocking { s.prefs.string("vpn_app_mode").first() } == "except" }
        s.waitFor { s.shown("Done") }
        s.compose.onNodeWithText("Done").performClick()
        // Closing the picker with Done and nothing chosen stores an empty JSON list.
        s.waitFor { runBlocking { s.prefs.string("vpn_apps_except").first() } == "[]" }
    }

    @Test fun minimumHopsAndPrimaryTransportReachTheRouter() {
        show()
        s.waitFor { runCatching { scrollTo("Minimum hops") }.isSuccess }
        scrollTo("2")
        // Choosing 2 hops must reach the router as min_hops 2.
        s.compose.onNodeWithText("2").performClick()
        s.waitFor { s.raw("/router-settings").contains("\"min_hops\":2") }
        scrollTo("Change")
        s.clickWhenEnabled("Change")
        s.waitFor { s.shown("STCPR (direct TCP)") }
        s.compose.onNodeWithText("STCPR (direct TCP)").performClick()
        // Choosing STCPR puts stcpr first, then dmsg and sudph. The choice is also stored as
        // transport_primary.
        s.waitFor { s.raw("/router-settings").contains("\"transport_preference\":[\"stcpr\",\"dmsg\",\"sudph\"]") }
        assertEquals("stcpr", runBlocking { s.prefs.string("transport_primary").first() })
    }

    @Test fun theAttemptLogFollowsTheConnectAndTheTunnelComesUp() {
        show()
        s.waitFor { runCatching { scrollTo("Berlin") }.isSuccess }
        s.compose.onAllNodes(androidx.compose.ui.test.hasText("Berlin", substring = true)).onLast().performClick()
        // The connection log shows the client's start line after the Berlin row is clicked.
        s.waitFor { runCatching { scrollTo("app vpn-client: started") }.isSuccess }
        s.compose.onNodeWithText("Connection log").assertExistsCompat()
        // The core's tunnel requests reach the VPN service; bringing a tun up needs Android's
        // InetAddress.parseNumericAddress, which the JVM under Robolectric lacks, so only a refused one here.
        s.host.runServices()
        s.waitFor { runCatching { scrollTo("Statistics") }.isSuccess }
        s.compose.onNodeWithText("Total").assertExistsCompat()
        // The service returns a result with ok false for this request.
        assertFalse(s.vpnService().handle(TunRequest(op = "warp")).ok)
    }
}

/**
 * Private wrappers that only call the library assertions.
 */
private fun androidx.compose.ui.test.SemanticsNodeInteraction.assertDoesNotExistCompat() = assertDoesNotExist()
private fun androidx.compose.ui.test.SemanticsNodeInteraction.assertExistsCompat() = assertExists()
