package com.lanmerix.skywire.ui.vpn

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.core.VpnTunnel
import com.lanmerix.skywire.ui.components.SavedServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowVpnService

/**
 * VPN consent from MainActivity: the VPN page's first connect (job 13) and the hub's SkyDNS switch
 * (job 12) start the system's consent prompt through their launchers, and go on once it is granted.
 */
@RunWith(RobolectricTestRunner::class)
class VpnConsentTest {
    private val s = NodeScreens(MainActivity::class.java)
    @get:Rule val rules: RuleChain = s.rules

    @Before fun consentNeeded() = ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))

    /** Grants the consent prompt MainActivity started; the system holds the consent from then on. */
    private fun grant() {
        val activity = s.compose.activity
        var asked: ShadowActivity.IntentForResult? = null
        s.waitFor { shadowOf(activity).nextStartedActivityForResult.also { asked = it } != null }
        assertEquals("android.net.vpn.PREPARE", asked!!.intent.action)
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(asked!!.intent, Activity.RESULT_OK, null)
    }

    private fun scrollTo(text: String) =
        runCatching { s.compose.onNodeWithTag("vpn_list").performScrollToNode(hasText(text, substring = true)) }.isSuccess

    @Test fun theFirstConnectAsksConsentThenConnectsAndDisconnects() {
        s.startNode()
        s.openHub()
        s.openTile("SkyVPN")
        s.waitFor { scrollTo("Berlin") }
        s.compose.onAllNodes(hasText("Berlin", substring = true)).onLast().performClick()
        grant()
        // The last server is stored once the connect has gone through, which may be after the tunnel is up.
        s.waitFor { s.app("vpn-client").running && VpnTunnel.state.value.serviceUp && runBlocking { s.prefs.string("vpn_last_server").first() } != null }
        val last = runBlocking { s.prefs.string("vpn_last_server").first() }!!
        assertEquals("DE", Json.decodeFromString(SavedServer.serializer(), last).country)
        s.waitFor { scrollTo("Disconnect") }
        s.clickWhenEnabled("Disconnect")
        s.waitFor { !s.app("vpn-client").running && !VpnTunnel.state.value.serviceUp }
    }

    @Test fun theSkyDnsSwitchAsksConsentThenStartsTheResolver() {
        s.startNode()
        s.openHub()
        // The switch tells the visor once the hub has reached its API (the fleet tile shows the count).
        val grid = s.compose.onNode(hasScrollToIndexAction())
        s.waitFor { runCatching { grid.performScrollToNode(hasText("1 online")) }.isSuccess }
        grid.performScrollToNode(hasContentDescription("SkyDNS"))
        s.compose.onNodeWithContentDescription("SkyDNS").performClick()
        grant()
        s.waitFor { s.app("skydns").running }
        assertTrue(runBlocking { s.prefs.boolean("vpn_skydns", false).first() })
        s.waitFor { s.shown("Starting…") || s.shown("On") }
        s.compose.onNodeWithContentDescription("SkyDNS").performClick()
        s.waitFor { !s.app("skydns").running }
    }
}
