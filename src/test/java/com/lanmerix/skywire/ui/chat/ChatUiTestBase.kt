package com.lanmerix.skywire.ui.chat

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import org.robolectric.Shadows.shadowOf
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.SecretStore
import com.lanmerix.skywire.core.VoiceCalls
import com.lanmerix.skywire.testing.VisorHost
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain

/**
 * The chat as the user reaches it: MainActivity, Home's Connect, then the Chat tab (ChatScreen),
 * against the visor stand-in (its voice endpoints included) and the skychat stand-in with a second
 * peer, Bob. Run under `flock /tmp/skywire-ports.lock`.
 */
abstract class ChatUiTestBase {
    val host = VisorHost()
    /** The calls the last test left, cleared before MainActivity shows them. */
    private val fresh = object : ExternalResource() {
        override fun before() = VoiceCalls.clear()
    }
    val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(fresh).around(compose)

    val app get() = host.app
    /** Bob's side on the skychat stand-in that the visor stand-in runs (its POST /stand-in/<act>). */
    val chat = Peer()
    private lateinit var password: String
    lateinit var me: String
    val repo: ChatRepository get() = ChatRepository.get(app)

    /**
     * Connects on Home (the node's visor stand-in then runs the skychat stand-in), opens the Chat
     * tab, where the chat comes up by itself, then makes Bob a known peer and contact.
     */
    fun openChat() {
        click(string(R.string.connect))
        host.await(40) { CoreServiceState.state.value is CoreState.Running && visorAnswers() }
        me = runBlocking { ConfigManager(app).publicKey() }!!
        password = runBlocking { SecretStore(app).secret(SecretStore.KEY_SKYCHAT_PASSWORD) }
        click(string(R.string.tab_chat))
        waitFor(40) { repo.conn.value.ready && repo.sseUp.value }
        chat.peer(BOB, "Bob")
        // Bob is in the address book, as the name the thread list shows comes from it.
        repo.addContact(BOB, "Bob", share = false)
        waitNamed(BOB, "Bob")
    }

    /** Waits until [pk] is named [name]: a names sync begun before the daemon had the name drops it until the next sync. */
    fun waitNamed(pk: String, name: String) = waitFor { runBlocking { repo.syncNames() }; repo.names.value[pk] == name }

    /** Waits until [name] shows, syncing the names meanwhile (see [waitNamed]). */
    fun waitNameShown(name: String) = waitFor { runBlocking { repo.syncNames() }; shown(name) }

    private fun visorAnswers() = runCatching {
        (URL("http://127.0.0.1:8000/api/ping").openConnection() as HttpURLConnection).responseCode == 200
    }.getOrDefault(false)

    @After fun stopChat() {
        runCatching { repo.scope.cancel() }
    }

    /** Waits until [done] holds; on a timeout the screen's tree is printed. */
    fun waitFor(seconds: Int = 20, done: () -> Boolean) = try {
        host.await(seconds) { compose.waitForIdle(); done() }
    } catch (e: IllegalStateException) {
        throw IllegalStateException("${e.message}\nscreen:\n${compose.onRoot().printToString()}", e)
    }

    fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    fun described(desc: String) = compose.onAllNodesWithContentDescription(desc).fetchSemanticsNodes().isNotEmpty()

    fun waitShown(text: String, substring: Boolean = false) = waitFor { shown(text, substring) }

    fun node(text: String, substring: Boolean = false): SemanticsNodeInteraction =
        compose.onAllNodesWithText(text, substring).onFirst()

    fun click(text: String, substring: Boolean = false) {
        // Pages enable some buttons only once their state has caught up with the input.
        waitFor { shown(text, substring) && runCatching { node(text, substring).assertIsEnabled() }.isSuccess }
        runCatching { node(text, substring).performScrollTo() }
        node(text, substring).performClick()
        compose.waitForIdle()
    }

    /** Clicks [text] in the open menu; the nav bar may hold the same label. */
    fun clickInMenu(text: String) {
        val item = hasText(text) and hasAnyAncestor(isPopup())
        waitFor { compose.onAllNodes(item).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(item).onFirst().performClick()
        compose.waitForIdle()
    }

    fun clickDesc(desc: String) {
        waitFor { described(desc) }
        compose.onAllNodesWithContentDescription(desc).onFirst().performClick()
        compose.waitForIdle()
    }

    fun string(id: Int, vararg args: Any): String = app.getString(id, *args)

    /** Types [text] into the screen's first text field whose label or placeholder is [hint]. */
    fun type(text: String, hint: String? = null) {
        val fields = if (hint == null) compose.onAllNodes(hasSetTextAction()) else compose.onAllNodes(hasSetTextAction() and hasText(hint, substring = true))
        fields.onFirst().performTextReplacement(text)
        compose.waitForIdle()
    }

    fun longPress(text: String) {
        waitShown(text)
        node(text).performTouchInput { longClick() }
        compose.waitForIdle()
    }

    /** Answers the picker the screen just started (GetContent) with [uri]. */
    fun pick(uri: Uri) {
        val activity = shadowOf(compose.activity)
        var picker: Intent? = null
        // Other requests the screen made meanwhile (a permission's) are passed over.
        waitFor {
            picker = generateSequence { activity.nextStartedActivityForResult }.map { it.intent }.firstOrNull { it.action == Intent.ACTION_GET_CONTENT || it.action == Intent.ACTION_OPEN_DOCUMENT }
            picker != null
        }
        activity.receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        compose.waitForIdle()
    }

    /** Allows what the screen just asked for through its permission launcher, as the system dialog's Allow does. */
    fun allowAsked(vararg permissions: String) {
        val activity = shadowOf(compose.activity)
        waitFor { activity.lastRequestedPermission?.requestedPermissions?.toSet() == permissions.toSet() }
        val asked = activity.lastRequestedPermission
        shadowOf(app).grantPermissions(*permissions)
        compose.runOnUiThread { compose.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(permissions.size)) }
        compose.waitForIdle()
    }

    fun file(name: String, bytes: ByteArray): Uri = Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(bytes) })

    /** Bob writes first, so his thread is listed; then it is opened from the home list. */
    fun openBobThread(text: String = "hi from bob") {
        chat.peerMessage(BOB, text)
        waitNameShown("Bob")
        click("Bob")
        waitShown(text)
    }

    /** Back, as the system back does, until the chat's home (its start button) shows. */
    fun backToHome() {
        repeat(4) {
            if (described(string(R.string.chat_start_menu))) return
            compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        waitFor { described(string(R.string.chat_start_menu)) }
    }

    fun thread(key: String) = repo.threads[key]?.value.orEmpty()

    fun sent(peer: String) = runBlocking { repo.api.history(peer, 50) }

    /** The other peer's side of the voice calls on the visor stand-in (its /stand-in/voice endpoints). */
    fun voicePeer(path: String, body: String, method: String = "POST"): String {
        val c = URL("http://127.0.0.1:8000/stand-in/voice/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { it.readBytes().decodeToString() }
    }

    fun voiceCalls(): String =
        (URL("http://127.0.0.1:8000/stand-in/voice/calls").openConnection() as HttpURLConnection).inputStream.use { it.readBytes().decodeToString() }

    inner class Peer {
        fun peer(pk: String, name: String) { act("peer", "pk" to pk, "name" to name) }
        fun peerMessage(from: String, text: String) = act("message", "from" to from, "text" to text)
        fun peerFile(from: String, name: String, data: ByteArray) =
            act("file", "from" to from, "name" to name, "data" to Base64.getEncoder().encodeToString(data))
        fun peerPairInvite(from: String) { act("pair-invite", "from" to from) }
        fun peerJoinRequest(group: String, from: String) { act("join-request", "group" to group, "from" to from) }

        private fun act(act: String, vararg fields: Pair<String, String>): String {
            val c = URL("http://127.0.0.1:8001/stand-in/$act").openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("skywire:$password".toByteArray()))
            c.doOutput = true
            c.outputStream.use { it.write(kotlinx.serialization.json.JsonObject(fields.associate { (k, v) -> k to kotlinx.serialization.json.JsonPrimitive(v) }).toString().toByteArray()) }
            return c.inputStream.use { it.readBytes().decodeToString() }
        }
    }

    companion object {
        val BOB = "03" + "b".repeat(64)
        val CAROL = "03" + "c".repeat(64)
    }
}
