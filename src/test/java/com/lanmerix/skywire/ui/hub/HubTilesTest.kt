package com.lanmerix.skywire.ui.hub

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.api.MailOutgoing
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.core.SecretStore
import com.lanmerix.skywire.ui.vpn.NodeScreens
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletRepository
import com.lanmerix.skywire.wallet.walletDataStore
import com.lanmerix.wallet.Derivation
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.wallet.FiberNode

/** The Hub's tiles (job 10) from MainActivity: the counts of the chat, mail and wallet, a category, and the page a tile opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HubTilesTest {
    private val s = NodeScreens(MainActivity::class.java)
    private val node = FiberNode("SKY", 10, 100_000_000)

    /** The node runs when the app opens (its core service outlived the app); the chat layer is the new process's. */
    private val running = object : ExternalResource() {
        override fun before() {
            ChatRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            s.startNode()
        }
    }
    @get:Rule val rules: RuleChain = RuleChain.outerRule(s.host).around(running).around(s.compose)

    @After fun stop() = node.close()

    /** Bob writes to this node on the skychat stand-in. */
    private fun bobWrites(text: String) {
        val password = runBlocking { SecretStore(s.app).secret(SecretStore.KEY_SKYCHAT_PASSWORD) }
        val c = URL("http://127.0.0.1:8001/stand-in/message").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("skywire:$password".toByteArray()))
        c.doOutput = true
        c.outputStream.use { it.write("""{"from":"03${"b".repeat(64)}","text":"$text"}""".toByteArray()) }
        check(c.responseCode == 200)
    }

    @Test fun tilesShowTheCountsAndOpenTheirPages() {
        // A SKY wallet holding 4 SKY, read on an earlier visit to the wallet.
        val repo = WalletRepository.get(s.app)
        runBlocking { s.app.walletDataStore.edit { it.clear(); it[stringPreferencesKey("default_node_sky")] = node.url() } }
        val wallet = runBlocking { repo.addWallet(repo.coin(CoinSpec.SKY.id)!!, "Main", "abandon ".repeat(11) + "about", true, false, Derivation.STANDARD, "", false) }
        node.fund(wallet.receiveAddresses[0], 4_000_000, 100)
        runBlocking { repo.refresh(wallet.id) }
        // Two mails in the inbox, and Bob's message once the chat is up.
        val me = "mail@${runBlocking { s.api.localPk() }}.dmsg"
        for (subject in listOf("First", "Second")) runBlocking { s.api.mailSend(MailOutgoing(listOf(me), emptyList(), subject, "Body", "", emptyList())) }
        s.compose.onNodeWithText("Chat").performClick()
        s.waitFor { ChatRepository.get(s.app).sseUp.value }
        bobWrites("hello")
        s.openHub()
        s.waitFor {
            listOf("Skychat" to "1", "Skymail" to "2", "Wallet" to "4 SKY").all { (tile, count) ->
                s.compose.onAllNodes(hasText(tile) and hasText(count)).fetchSemanticsNodes().isNotEmpty()
            }
        }
        s.compose.onNodeWithText("Social").performClick()
        s.waitFor { !s.shown("Skydex") && s.shown("Skychat") }
        s.openTile("Skymail")
        s.waitFor { s.shown("First") && s.shown("Second") }
    }
}
