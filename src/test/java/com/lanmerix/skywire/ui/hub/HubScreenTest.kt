/*
 * Starts a node, stores a last VPN exit server as JSON in preferences, and shows HubScreen alone
 * with its three callbacks recording routes. One test connects and disconnects the VPN from the
 * hero card, waiting on the vpn-client app and the tunnel service; the other leaves VPN consent
 * pending and expects the card to send the user to the vpn route instead.
 */
package com.lanmerix.skywire.ui.hub

import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lanmerix.skywire.core.VpnTunnel
import com.lanmerix.skywire.ui.components.SavedServer
import com.lanmerix.skywire.ui.vpn.NodeScreens
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowVpnService

/** The Hub job 11 against the visor stand-in (job 10 from the start: HubTilesTest; 12: VpnConsentTest). */
@RunWith(RobolectricTestRunner::class)
class HubScreenTest {
    private val s = NodeScreens()
    @get:Rule val rules: RuleChain = s.rules
    private val routes = ArrayList<String>()

    /**
     * The first callback records "fleet"; the other two record the route they are passed.
     */
    private fun show() = s.compose.setContent { HubScreen({ routes.add("fleet") }, { routes.add(it) }, { routes.add(it) }) }

    @Test fun heroCardStartsAndStopsTheVpnOnTheLastExit() {
        s.startNode()
        // A 66-character exit key.
        val exit = "02" + "ab".repeat(32)
        // Stored as the last server; its "DE" is what the card shows once loaded.
        runBlocking { s.prefs.putString("vpn_last_server", Json.encodeToString(SavedServer.serializer(), SavedServer(exit, "DE", "1.3.0"))) }
        show()
        s.waitFor { s.shown("DE") }
        s.compose.onNodeWithText("Connect").performClick()
        // Connected means the vpn-client app runs, the button reads Disconnect and the tunnel
        // service is up, all in one poll.
        s.waitFor { s.app("vpn-client").running && s.shown("Disconnect") && VpnTunnel.state.value.serviceUp }
        s.compose.onNodeWithText("Disconnect").performClick()
        s.waitFor { !s.app("vpn-client").running && !VpnTunnel.state.value.serviceUp }
    }

    @Test fun heroCardWithoutConsentOpensTheVpnPage() {
        s.startNode()
        runBlocking { s.prefs.putString("vpn_last_server", Json.encodeToString(SavedServer.serializer(), SavedServer("02cd", "", ""))) }
        // A non-null prepare result makes VpnService.prepare report that consent is still needed.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        show()
        // Connect must be enabled before it is clicked.
        s.waitFor { runCatching { s.compose.onNodeWithText("Connect").assertIsEnabled() }.isSuccess }
        s.compose.onNodeWithText("Connect").performClick()
        s.waitFor { routes == listOf("vpn") }
        // Without consent the VPN client is never started.
        assertTrue(!s.app("vpn-client").running)
    }
}
