/*
 * Exercises the SOCKS page inside a test activity while a node runs under NodeScreens. Each test
 * first calls show, which starts the node, puts SocksScreen on screen and waits for the proxy
 * list. The checks then read three places: the screen, the app state and JSON the visor API
 * returns, and the preference store. Because list rows load lazily, items are reached with
 * performScrollToNode, retried through waitFor until they exist.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.lanmerix.skywire.ui.vpn.NodeScreens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SOCKS jobs (21-22) against the visor stand-in. */
@RunWith(RobolectricTestRunner::class)
class SocksScreenTest {
    /**
     * Runs in a plain ComponentActivity, the NodeScreens default.
     */
    private val s = NodeScreens()
    /**
     * Orders the rules: VPN consent setup, then the visor host, then Compose.
     */
    @get:Rule val rules: RuleChain = s.rules

    /** Shows the page and waits until the core is ready (the proxy list is there). */
    /** The open sheet's number field (the sheet's window comes after the screen's). */
    private fun field() = s.compose.onAllNodes(hasSetTextAction()).onLast()

    /**
     * The node has to be running before setContent, because the page reads the node's API.
     */
    private fun show() {
        s.startNode()
        s.compose.setContent { SocksScreen({}) }
        // Retries the scroll until the Singapore row exists, which means the proxy list has
        // loaded.
        s.waitFor { runCatching { s.compose.onNodeWithTag("socks_list").performScrollToNode(hasText("Singapore", substring = true)) }.isSuccess }
        // Returns to the top so later lookups start from the first row.
        s.compose.onNodeWithTag("socks_list").performScrollToIndex(0)
    }

    @Test fun connectsTheProxyClientToAServerAndShowsTheLocalAddress() {
        show()
        // The local address shows port 1080 before any change.
        s.compose.onNodeWithText("127.0.0.1:1080").assertExists()
        s.waitFor { runCatching { s.compose.onNodeWithTag("socks_list").performScrollToNode(hasText("Paris", substring = true)) }.isSuccess }
        // Clicks the last of the nodes whose text contains Paris.
        s.compose.onAllNodes(hasText("Paris", substring = true)).onLast().performClick()
        s.waitFor { s.app("skysocks-client").running }
        val args = s.app("skysocks-client").args
        // The client's listen argument carries only the port, ":1080", matching the address shown.
        assertEquals(":1080", SocksArgs.value(args, SocksArgs.ADDR))
        assertTrue(SocksArgs.value(args, SocksArgs.SRV)!!.isNotEmpty())
        s.waitFor { runCatching { s.compose.onNodeWithTag("socks_list").performScrollToNode(hasText("Disconnect")) }.isSuccess }
        // Waits until Disconnect is enabled, since the buttons stay disabled while a change is in
        // progress.
        s.clickWhenEnabled("Disconnect")
        s.waitFor { !s.app("skysocks-client").running }
    }

    @Test fun portTransportAndHopsAreSet() {
        show()
        s.compose.onNodeWithText("Change port").performClick()
        // Empties the sheet's number field before typing.
        field().performTextClearance()
        field().performTextInput("80")
        // Typing 80 gives port 80, which is below 1024, so the range message appears.
        s.compose.onNodeWithText("Enter a port between 1024 and 65535").assertExists()
        // A second 80 is appended, so the field reads 8080. That is in range, and Save stores it.
        field().performTextInput("80")
        s.compose.onNodeWithText("Save").performClick()
        s.waitFor { s.shown("127.0.0.1:8080") }
        // The port is stored as a long under socks_listen_port.
        assertEquals(8080L, runBlocking { s.prefs.long("socks_listen_port", 0).first() })
        s.clickWhenEnabled("Change")
        s.waitFor { s.shown("SUDPH (direct UDP)") }
        s.compose.onNodeWithText("SUDPH (direct UDP)").performClick()
        // raw strips spaces, so the expected JSON is written without any. Choosing SUDPH puts
        // sudph first, followed by dmsg and stcpr.
        s.waitFor { s.raw("/router-settings").contains("\"transport_preference\":[\"sudph\",\"dmsg\",\"stcpr\"]") }
        s.compose.onNodeWithTag("socks_list").performScrollToNode(hasText("Hops"))
        s.clickWhenEnabled("Hops")
        // The hops value entered here must reach the router as min_hops 4.
        field().performTextInput("4")
        s.compose.onNodeWithText("Save").performClick()
        s.waitFor { s.raw("/router-settings").contains("\"min_hops\":4") }
    }

    @Test fun favouritesAndRefreshOfTheProxyList() {
        show()
        s.waitFor { runCatching { s.compose.onNodeWithTag("socks_list").performScrollToNode(hasText("Singapore", substring = true)) }.isSuccess }
        // The fetched proxy list is cached as a string under servers_cache_proxy. The check waits
        // until that cache includes Singapore.
        s.waitFor { runBlocking { s.prefs.string("servers_cache_proxy").first() }?.contains("Singapore") == true }
        // Stars the first row that offers Add to favorites. The Favorites heading then counts 1.
        s.compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Add to favorites"))[0].performClick()
        s.waitFor { runCatching { s.compose.onNodeWithTag("socks_list").performScrollToNode(hasText("Favorites (1)")) }.isSuccess }
        // A server that service discovery learns of shows after a refresh.
        runBlocking { s.api.postWithRelogin("/api/services", """{"address":"03${"cd".repeat(32)}:3","type":"proxy","geo":{"country":"JP","region":"Tokyo"}}""").close() }
        // Refresh stays disabled while a fetch is running, so the click waits for it.
        s.waitFor { runCatching { s.compose.onNodeWithContentDescription("Refresh").assertIsEnabled() }.isSuccess }
        s.compose.onNodeWithContentDescription("Refresh").performClick()
        s.waitFor { runCatching { s.compose.onNodeWithTag("socks_list").performScrollToNode(hasText("Tokyo", substring = true)) }.isSuccess }
    }
}
