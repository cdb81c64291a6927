package com.lanmerix.skywire.chat

import android.app.Application
import android.os.Looper
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppVisibility
import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.SecretStore
import com.lanmerix.skywire.testing.VisorHost
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/**
 * The node running on the visor stand-in, the app's ChatRepository as the chat screens use it,
 * and a second peer playing the other side on the skychat stand-in the visor runs.
 */
abstract class ChatTestBase {
    @get:Rule val host = VisorHost()
    lateinit var app: Application
    lateinit var repo: ChatRepository
    private lateinit var password: String

    val me: String get() = repo.myPk.value

    @Before
    fun up() {
        app = host.app
        password = runBlocking { SecretStore(app).secret(SecretStore.KEY_SKYCHAT_PASSWORD) }
        CoreService.start(app, CoreLaunchGuard.bootstrap(app))
        // Running means the core process was started; the chat talks to its API, which answers a moment later.
        host.await { CoreServiceState.state.value is CoreState.Running && runBlocking { VisorApi.get(app).ping() } }
        repo = ChatRepository(app)
    }

    @After
    fun down() {
        repo.scope.cancel()
        AppVisibility.foreground.value = false
    }

    /** Brings the messenger up as the chat screen does; Bob is a peer the network knows. */
    fun startChat() {
        repo.start(true)
        // Up once the first catch-up has landed: what it finds counts as read, so the peer writes after it.
        waitFor(30_000) { repo.conn.value.ready && repo.sseUp.value && repo.store.state.value.initialized }
        peer("peer", "pk" to BOB, "name" to "Bob")
    }

    /** Runs main-thread work until [done] holds; the main thread's clock keeps pace with the
     *  real one, so the session's delays pass as they would on a device. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis() - 10
        while (true) {
            // Advance by the real time that passed, not a fixed step, so slow rounds don't let it lag.
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Runs what is queued on the main thread. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs [block] on the repository's scope, as the screens do, and gives its result. */
    fun <T> call(block: suspend () -> T): T {
        val job = repo.scope.async { block() }
        waitFor { job.isCompleted }
        return runBlocking { job.await() }
    }

    fun thread(key: String): List<ChatMessage> = repo.threadFlow(key).value

    /** The second peer acts on the skychat stand-in: "message", "read", "file", "group", ... */
    fun peer(act: String, vararg fields: Pair<String, Any>): JsonObject =
        standIn("POST", act, JsonObject(fields.associate { (k, v) -> k to if (v is Boolean) JsonPrimitive(v) else JsonPrimitive(v.toString()) }).toString())

    /** What the app left on the skychat stand-in for the other side to see. */
    fun seen(): JsonObject = standIn("GET", "seen", null)

    fun seenList(key: String): List<String> = (seen()[key] as List<*>).map { (it as JsonPrimitive).content }

    private fun standIn(method: String, act: String, body: String?): JsonObject {
        val c = URL("http://127.0.0.1:8001/stand-in/$act").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("skywire:$password".toByteArray()))
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return Json.parseToJsonElement(c.inputStream.use { String(it.readBytes()) }).jsonObject
    }

    fun JsonObject.str(key: String): String = this[key]!!.jsonPrimitive.content

    companion object {
        val BOB = "03" + "b".repeat(64)
        val CAROL = "03" + "c".repeat(64)
    }
}
