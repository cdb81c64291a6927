package com.lanmerix.skywire.api

import android.content.Context
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.SecretStore
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import com.lanmerix.skywire.api.ping as pingVisor
import com.lanmerix.skywire.api.setRewardAddress as putRewardAddress
import com.lanmerix.skywire.api.updateApp as putApp
import com.lanmerix.skywire.api.updateRouterSettings as putRouterSettings

/**
 * Client of the local visor's HTTP API on 127.0.0.1:8000: a cookie session as "admin" with the
 * stored password (one re-login after a 401), and a CSRF token on every call that changes
 * something. The calls themselves live in the api/ files as extensions of this class.
 */
class VisorApi private constructor(context: Context) {
    val app: Context = context.applicationContext
    val secrets = SecretStore(app)
    val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }
    val sessionMutex = Mutex()
    private val config = ConfigManager(app)
    @Volatile private var csrf: String? = null

    private val cookies = object : CookieJar {
        private val jar = HashMap<String, Cookie>()
        @Synchronized override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            cookies.forEach { jar[it.name] = it }
        }
        @Synchronized override fun loadForRequest(url: HttpUrl): List<Cookie> = jar.values.filter { it.matches(url) }
    }

    /** Ordinary calls. */
    val client: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(cookies)
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    /** Streams (notifications, voice audio): no read or write timeout. */
    val streamClient: OkHttpClient = client.newBuilder().readTimeout(0, TimeUnit.SECONDS).writeTimeout(0, TimeUnit.SECONDS).build()
    /** Calls the visor relays to a network service (service discovery). */
    val relayClient: OkHttpClient = client.newBuilder().readTimeout(60, TimeUnit.SECONDS).build()
    /** Mail, whose bodies carry attachments. */
    val mailClient: OkHttpClient = client.newBuilder().readTimeout(120, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS).build()

    /** The first 500 characters of an error reply's body. */
    fun errorBody(resp: Response): String = runCatching { resp.body.string().take(500) }.getOrDefault("")

    @JvmName("responseErrorBody")
    fun Response.errorBody(): String = errorBody(this)

    /** The local visor's public key, from its config; kept until an identity change clears it. */
    @Volatile var cachedPk: String? = null
    suspend fun localPk(): String =
        cachedPk ?: withContext(Dispatchers.IO) { config.publicKey() }?.also { cachedPk = it } ?: throw IOException("the node has no key yet")

    private suspend fun call(request: Request, client: OkHttpClient, onCall: ((Call) -> Unit)?): Response =
        withContext(Dispatchers.IO) {
            val call = client.newCall(request)
            onCall?.invoke(call)
            runInterruptible { call.execute() }
        }

    private fun request(path: String) = Request.Builder().url(BASE + path)

    suspend fun get(path: String, client: OkHttpClient = this.client, onCall: ((Call) -> Unit)? = null): Response =
        call(request(path).get().build(), client, onCall)

    suspend fun post(path: String, body: RequestBody, csrf: String, client: OkHttpClient = this.client, onCall: ((Call) -> Unit)? = null): Response =
        call(request(path).header(CSRF_HEADER, csrf).post(body).build(), client, onCall)

    suspend fun put(path: String, body: RequestBody, csrf: String, client: OkHttpClient = this.client): Response =
        call(request(path).header(CSRF_HEADER, csrf).put(body).build(), client, null)

    suspend fun delete(path: String, csrf: String, client: OkHttpClient = this.client): Response =
        call(request(path).header(CSRF_HEADER, csrf).delete().build(), client, null)

    /** Logs in (creating the account first if needed) unless the session is still valid. */
    suspend fun ensureSession() {
        csrf = null
        ensureSessionRequest()
    }

    /** The session's CSRF token, fetched once per session. */
    suspend fun csrfToken(): String = csrf ?: getWithRelogin("/api/csrf").use { resp ->
        if (!resp.isSuccessful) throw IOException("GET /api/csrf failed (${resp.code}): ${resp.errorBody()}")
        json.decodeFromString(CsrfToken.serializer(), resp.body.string()).token
    }.also { csrf = it }

    private suspend fun withRelogin(send: suspend () -> Response): Response {
        val first = send()
        if (first.code != 401) return first
        first.close()
        ensureSession()
        return send()
    }

    suspend fun getWithRelogin(path: String, client: OkHttpClient = this.client, onCall: ((Call) -> Unit)? = null): Response =
        withRelogin { get(path, client, onCall) }

    suspend fun postWithRelogin(path: String, body: String, client: OkHttpClient = this.client): Response =
        withRelogin { post(path, body.toRequestBody(JSON_MEDIA), csrfToken(), client) }

    suspend fun putWithRelogin(path: String, body: String, client: OkHttpClient = this.client): Response =
        withRelogin { put(path, body.toRequestBody(JSON_MEDIA), csrfToken(), client) }

    suspend fun deleteWithRelogin(path: String, client: OkHttpClient = this.client): Response =
        withRelogin { delete(path, csrfToken(), client) }

    private suspend fun visor(pk: String? = null) = "/api/visors/${pk ?: localPk()}"

    /** Whether the visor answers at all (no login). */
    suspend fun ping(): Boolean = pingVisor()

    /** Changes a local app: only the given fields are sent; gives its new state. */
    suspend fun updateApp(
        name: String, pk: String? = null, args: String? = null, killswitch: Boolean? = null,
        autostart: Boolean? = null, status: Int? = null,
    ): AppState = putApp(name, pk, args, killswitch, autostart, status)

    suspend fun updateRouterSettings(edit: (RouterSettings) -> RouterSettings): RouterSettings = putRouterSettings(edit)

    suspend fun setRewardAddress(xpub: String) = putRewardAddress(xpub)

    /** A local app's state by name. */
    suspend fun app(name: String): AppState = fetchApp("${visor()}/apps/$name")

    suspend fun appConnections(name: String): List<AppConnection> =
        getWithRelogin("${visor()}/apps/$name/connections").use { resp ->
            if (!resp.isSuccessful) throw IOException("connections of $name failed (${resp.code}): ${resp.errorBody()}")
            json.decodeFromString(ListSerializer(AppConnection.serializer()), resp.body.string())
        }

    /** Log lines of an app newer than [since]. */
    suspend fun appLogs(name: String, since: String): AppLogs =
        getWithRelogin("${visor()}/apps/$name/logs?since=${java.net.URLEncoder.encode(since, "UTF-8")}").use { resp ->
            if (!resp.isSuccessful) throw IOException("logs of $name failed (${resp.code}): ${resp.errorBody()}")
            json.decodeFromString(AppLogs.serializer(), resp.body.string())
        }

    /** The local visor's summary: key, transports, dmsg server. */
    suspend fun summary(): VisorSummary = summaryAuthedGet("${visor()}/summary")

    suspend fun serviceHealth(): List<ServiceHealthEntry> = serviceHealthAuthedGet()

    /** Services of [type] (vpn, proxy, ...) from service discovery. */
    suspend fun services(type: String): List<ServiceEntry> = fetchServices(type)

    /** Runtime log lines after [cursor], of the visor [pk] (the local one when null). */
    suspend fun runtimeLogs(cursor: Long, pk: String?): RuntimeLogsDelta =
        runtimeLogsAuthedGet("${visor(pk)}/runtime-logs?since=$cursor")

    suspend fun routerSettings(): RouterSettings = authedGetRouterSettings("${visor()}/router-settings")

    suspend fun rewardAddress(): String = authedGetRewardAddress("${visor()}/reward")

    suspend fun deleteRewardAddress() = deleteRewardAddressRequest()

    /** The address book. */
    suspend fun contacts(): List<BookContact> = getWithRelogin("${visor()}/contacts").use { resp ->
        if (!resp.isSuccessful) throw IOException("contacts failed (${resp.code}): ${resp.errorBody()}")
        json.decodeFromString(ListSerializer(BookContact.serializer()), resp.body.string())
    }

    /** Stores a contact (a new one when its uid is empty); a refused contact throws [ContactRejectedException]. */
    suspend fun contactPut(contact: BookContact): BookContact =
        putWithRelogin("${visor()}/contacts", json.encodeToString(BookContact.serializer(), contact)).use { resp ->
            if (resp.code in 400..499) throw ContactRejectedException(resp.errorBody())
            if (!resp.isSuccessful) throw IOException("contact save failed (${resp.code}): ${resp.errorBody()}")
            json.decodeFromString(BookContact.serializer(), resp.body.string())
        }

    suspend fun contactDelete(uid: String) {
        deleteWithRelogin("${visor()}/contacts/$uid").use { resp ->
            if (!resp.isSuccessful) throw IOException("contact delete failed (${resp.code}): ${resp.errorBody()}")
        }
    }

    /** The path of mail [id] in [folder] ("INBOX" or "Sent"). */
    suspend fun mailPath(folder: String, id: String): String = "${visor()}/mail/$folder/$id"

    suspend fun mailStatus(): MailStatus = coroutineScope { MailStatusAuthedGet(this@VisorApi, "${visor()}/mail/status")(this) }

    suspend fun mailList(folder: String): List<MailSummary> = mailListAuthedGet("${visor()}/mail/$folder")

    suspend fun mailRead(folder: String, id: String): MailMessage =
        coroutineScope { MailReadAuthedGet(this@VisorApi, mailPath(folder, id))(this) }

    suspend fun mailAttachment(folder: String, id: String, index: Int): ByteArray = mailAttachmentRequest(folder, id, index)

    suspend fun mailDelete(folder: String, id: String) = mailDeleteRequest(folder, id)

    suspend fun mailSend(msg: MailOutgoing): MailSendResult = coroutineScope { MailSendLambda(this@VisorApi, msg)(this) }

    suspend fun mailSetEnabled(enabled: Boolean) = coroutineScope { MailSetEnabledLambda(this@VisorApi, enabled)(this) }

    suspend fun mailSetWhitelist(pks: List<String>) = coroutineScope { MailSetWhitelistLambda(this@VisorApi, ArrayList(pks))(this) }

    companion object {
        const val BASE = "http://127.0.0.1:8000"
        const val CSRF_HEADER = "X-CSRF-Token"
        val JSON_MEDIA = "application/json".toMediaType()

        @Volatile private var instance: VisorApi? = null

        /** The client of this process's application. */
        fun get(context: Context): VisorApi {
            val app = context.applicationContext
            return instance?.takeIf { it.app === app } ?: synchronized(this) {
                instance?.takeIf { it.app === app } ?: VisorApi(app).also { instance = it }
            }
        }
    }
}
