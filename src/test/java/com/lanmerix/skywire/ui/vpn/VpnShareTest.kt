/*
 * Opens the SkyVPN tile from the node screens, connects to a Berlin server, then acts as the core
 * on the VPN service's Unix sockets. It reports the tunnel as up, switches sharing on, and opens
 * device connections on the share socket, checking that the device count rises and falls with
 * them. NodeScreens supplies the rule chain, the compose rule and the wait helpers. The three
 * shadows let the service's local sockets and VPN builder run on the host.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.core.SkyVpnService
import com.lanmerix.skywire.core.VpnTunnel
import com.lanmerix.skywire.testing.HostLocalServerSocket
import com.lanmerix.skywire.testing.HostLocalSocket
import com.lanmerix.skywire.testing.HostVpnBuilder
import com.lanmerix.skywire.testing.socketPath
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sharing the VPN (job 18) from MainActivity: the core's tunnel and the devices it serves reach the VPN service over its sockets. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostLocalServerSocket::class, HostLocalSocket::class, HostVpnBuilder::class])
class VpnShareTest {
    private val s = NodeScreens(MainActivity::class.java)
    @get:Rule val rules: RuleChain = s.rules

    /**
     * Reports success instead of throwing, so waitFor keeps retrying until the list has composed
     * the node.
     */
    private fun scrollTo(node: SemanticsMatcher) =
        runCatching { s.compose.onNodeWithTag("vpn_list").performScrollToNode(node) }.isSuccess

    /** The core's side of the VPN service's socket [name]: one request; the connection stays open. */
    private fun ask(name: String, request: String): SocketChannel {
        val channel = SocketChannel.open(UnixDomainSocketAddress.of(socketPath(name)))
        Channels.newOutputStream(channel).write("$request\n".toByteArray())
        // Exactly one line is read, and it doubles as the assertion message, so a refused request
        // shows what the service answered.
        val reply = Channels.newInputStream(channel).bufferedReader().readLine()
        assertTrue(reply, reply.contains("\"ok\":true"))
        return channel
    }

    @Test fun sharesTheConnectedVpnAndCountsItsDevices() {
        s.startNode()
        s.openHub()
        s.openTile("SkyVPN")
        s.waitFor { scrollTo(hasText("Berlin", substring = true)) }
        s.compose.onAllNodes(hasText("Berlin", substring = true)).onLast().performClick()
        // The tunnel request below needs both the client app running and the service flag up.
        s.waitFor { s.app("vpn-client").running && VpnTunnel.state.value.serviceUp }
        // The tunnel channel stays open through all the sharing checks and is closed only after
        // the count is back to 0.
        val tunnel = ask(SkyVpnService.SOCKET, """{"op":"up","addr":"10.0.0.2/24"}""")
        s.waitFor { scrollTo(hasTestTag("vpn_hotspot")) }
        s.compose.onNodeWithTag("vpn_hotspot").performClick()
        // The saved preference and the screen must both agree before any device connects, so
        // counting starts from 0.
        s.waitFor { runBlocking { s.prefs.boolean("vpn_hotspot", false).first() } && s.shown("0 devices connected") }
        // A device counts as soon as it connects, before it asks anything.
        val waiting = SocketChannel.open(UnixDomainSocketAddress.of(socketPath(SkyVpnService.SHARE_SOCKET)))
        s.waitFor { s.shown("1 devices connected") }
        val device = ask(SkyVpnService.SHARE_SOCKET, """{"op":"share"}""")
        s.waitFor { s.shown("2 devices connected") }
        // Closing the idle connection and the asking one must bring the count back to 0.
        waiting.close()
        device.close()
        s.waitFor { s.shown("0 devices connected") }
        tunnel.close()
    }
}
