package com.lanmerix.wallet

import com.lanmerix.skywire.wallet.NodeFailover
import com.lanmerix.skywire.wallet.WalletMesh
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** HTTP to a coin's nodes: failover over the node list, .dmsg hosts through the mesh proxy. */
internal object NodeHttp {
    private val shared = OkHttpClient()
    val json = Json { ignoreUnknownKeys = true }

    fun client(nodeUrls: List<String>): OkHttpClient =
        shared.newBuilder().proxySelector(WalletMesh.proxySelector).addInterceptor(NodeFailover(nodeUrls)).build()

    /** Body of a 2xx answer. A 4xx is the node refusing ([WalletException.NodeRejected]); anything else an IOException. */
    suspend fun call(client: OkHttpClient, url: String, method: String = "GET", body: String? = null,
                     type: String = "application/json"): String = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).method(method, body?.toRequestBody(type.toMediaType())).build()
        client.newCall(request).execute().use { response ->
            val text = response.body.string()
            when {
                response.isSuccessful -> text
                response.code in 400..499 && response.code != 429 -> throw WalletException.NodeRejected(errorText(text))
                else -> throw IOException("node answered HTTP ${response.code}")
            }
        }
    }

    // {"error": "..."} or plain text
    private fun errorText(text: String): String =
        runCatching { (json.parseToJsonElement(text) as JsonObject)["error"]!!.jsonPrimitive.content }.getOrDefault(text.trim())
}
