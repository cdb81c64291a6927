package com.lanmerix.skywire.ui.chat

import androidx.activity.ComponentActivity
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
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Shadows.shadowOf
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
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
import org.junit.rules.RuleChain

/**
 * The chat screen (MainActivity's chat route: ChatScreen) hosted in a test activity, against the
 * visor stand-in (its voice endpoints included) and the skychat stand-in with a second peer, Bob.
 * Run under `flock /tmp/skywire-ports.lock`.
 */
abstract class ChatUiTestBase {
    val host = VisorHost()
    val compose = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    val app get() = host.app
    /** Bob's side on the skychat stand-in that the visor stand-in runs (its POST /stand-in/<act>). */
    val chat = Peer()
    private lateinit var password: String
    lateinit var me: String
    val repo: ChatRepository get() = ChatRepository.get(app)

    /** Starts the node (whose visor stand-in runs the skychat stand-in), shows the chat, then makes Bob a known peer and contact. */
    fun openChat() {
        // One repository per process in the app; each test has its own application.
        ChatRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The view models' factory keeps the first test's application (and so its node) otherwise.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        VoiceCalls.clear()
        CoreService.start(app, CoreLaunchGuard.bootstrap(app))
        host.await(40) { CoreServiceState.state.value is CoreState.Running && visorAnswers() }
        me = runBlocking { ConfigManager(app).publicKey() }!!
        password = runBlocking { SecretStore(app).secret(SecretStore.KEY_SKYCHAT_PASSWORD) }
        compose.setContent { ChatScreen(onBack = {}) }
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
            picker = generateSequence { activity.nextStartedActivityForResult }.map { it.intent }.firstOrNull { it.action == Intent.ACTION_GET_CONTENT }
            picker != null
        }
        activity.receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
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

    /** The chat screen's view model (the activity's). */
    val vm: ChatViewModel get() = ViewModelProvider(compose.activity)[ChatViewModel::class.java]

    /** Back, as the system back does, until the chat's home shows. */
    fun backToHome() {
        while (vm.pages.value.size > 1) {
            compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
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
