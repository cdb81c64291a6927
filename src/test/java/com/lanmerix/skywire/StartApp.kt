package com.lanmerix.skywire

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.testing.VisorHost
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start example, not run by the test command: installs the visor stand-in where the app
 * expects its core binary, launches MainActivity, runs the services the app starts, opens the
 * route named by -Droute (home, chat, hub, wallet, settings, vpn, socks, dex, mail, fleet) through
 * the nav bar and the hub, and writes target/screens/<route>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val host = VisorHost()
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    private fun text(id: Int) = host.app.getString(id)

    private fun click(label: String) {
        compose.waitForIdle()
        // A hub tile may sit below the fold of its scrolling list.
        runCatching { compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(label)) }
        host.await { compose.waitForIdle(); compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(label).onFirst().performClick()
    }

    private fun openHub() = compose.onAllNodesWithContentDescription(text(R.string.tab_hub)).onFirst().performClick()

    @Test fun start() {
        val route = System.getProperty("route") ?: "home"
        val hubTiles = mapOf(
            "vpn" to R.string.app_skyvpn, "socks" to R.string.app_skysocks, "dex" to R.string.app_skydex,
            "mail" to R.string.app_skymail, "fleet" to R.string.hub_fleet,
        )
        when (route) {
            "home" -> {
                // Home's connect button starts the node; the screen then shows it running and its key.
                click(text(R.string.connect))
                host.await { compose.waitForIdle(); CoreServiceState.state.value is CoreState.Running }
                val pk = runBlocking { ConfigManager(host.app).publicKey() }!!
                host.await { compose.waitForIdle(); compose.onAllNodesWithText(pk).fetchSemanticsNodes().isNotEmpty() }
                compose.onAllNodesWithText(pk).onFirst().performScrollTo()
            }
            "hub" -> openHub()
            "chat" -> click(text(R.string.tab_chat))
            "wallet" -> click(text(R.string.tab_wallet))
            "settings" -> click(text(R.string.tab_settings))
            else -> {
                openHub()
                click(text(hubTiles[route] ?: error("no way to $route from the nav bar or the hub")))
            }
        }
        // Let the screen settle while the services the app started run.
        val settle = System.currentTimeMillis() + 3000
        host.await { compose.waitForIdle(); System.currentTimeMillis() > settle }
        val file = File("target/screens/$route.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote $file")
    }
}
