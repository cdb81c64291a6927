package com.lanmerix.skywire.api

import android.content.Context
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.SecretStore
import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.ByteString.Companion.toByteString

/**
 * Client of the local skydex-client's web API (`http://127.0.0.1:<port>/`), Basic auth as
 * `skywire` with the stored skydex password. The calls live in the SkydexApi*.kt files.
 */
class SkydexApi private constructor(context: Context) {
    val app: Context = context.applicationContext
    private val secrets = SecretStore(app)

    /** Probe, status and disconnect: a hung client fails fast. */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()
    /** Connecting dials the market over the network. */
    val dialClient: OkHttpClient = client.newBuilder().readTimeout(90, TimeUnit.SECONDS).build()
    /** Market calls, which the client relays to the market. */
    val marketClient: OkHttpClient = client.newBuilder().readTimeout(60, TimeUnit.SECONDS).build()

    /** A GET of [url], or a POST of [body] when it is given. */
    suspend fun request(url: String, body: RequestBody?): Request {
        val password = secrets.secret(SecretStore.KEY_SKYDEX_PASSWORD)
        val credentials = "skywire:$password".toByteArray(Charsets.ISO_8859_1).toByteString().base64()
        return Request.Builder().url(url).header("Authorization", "Basic $credentials")
            .method(if (body == null) "GET" else "POST", body).build()
    }

    /** The server's `{"error":…}` text, or the generic message with the status code. */
    fun errorMessage(text: String, code: Int): String =
        runCatching { json.decodeFromString(DexRefusal.serializer(), text) }.getOrNull()?.error?.takeIf { it.isNotEmpty() }
            ?: app.getString(R.string.dex_error_connect, code)

    suspend fun register(baseUrl: String, walletSky: String, wallets: Map<String, String>): DexMessage =
        market("${baseUrl}api/register", json.encodeToString(DexRegisterRequest.serializer(), DexRegisterRequest(walletSky, wallets)), DexMessage.serializer())

    suspend fun currencies(baseUrl: String): DexCurrencies = market("${baseUrl}api/currencies", null, DexCurrencies.serializer())

    /** Products the market offers; an entry that does not read as a product is left out. */
    suspend fun products(baseUrl: String): List<DexProduct> =
        market("${baseUrl}api/products", null, DexProducts.serializer()).products.orEmpty()
            .mapNotNull { runCatching { json.decodeFromJsonElement(DexProduct.serializer(), it) }.getOrNull() }

    /** The user's own sell listings. */
    suspend fun listings(baseUrl: String): List<DexListing> = market("${baseUrl}api/listings", null, DexListings.serializer()).listings.orEmpty()

    /** The user's orders, bought and sold. */
    suspend fun orders(baseUrl: String): List<DexOrder> = market("${baseUrl}api/orders", null, DexOrders.serializer()).orders.orEmpty()

    @Serializable
    data class ConnectRequest(val pk: String)

    /** An error reply. */
    @Serializable
    data class DexRefusal(val error: String = "")

    companion object {
        val json = Json { ignoreUnknownKeys = true; isLenient = true }
        val JSON_MEDIA = "application/json".toMediaType()

        /** `{"<key>":"<id>"}`. */
        fun idBody(key: String, id: String): String = JsonObject(mapOf(key to JsonPrimitive(id))).toString()

        @Volatile private var instance: SkydexApi? = null

        /** The client of this process's application. */
        fun get(context: Context): SkydexApi {
            val app = context.applicationContext
            return instance?.takeIf { it.app === app } ?: synchronized(this) {
                instance?.takeIf { it.app === app } ?: SkydexApi(app).also { instance = it }
            }
        }
    }
}
