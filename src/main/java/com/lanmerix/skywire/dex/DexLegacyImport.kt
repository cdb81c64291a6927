package com.lanmerix.skywire.dex

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Imports the user's EXISTING SkyDEX wallets from the classic web interface
 * into this app's own store.
 */
object DexLegacyImport {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Reads the whole localStorage of the classic interface into a map.
     * Returns null if the interface is not reachable in time or its answer
     * cannot be parsed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    suspend fun read(context: Context, baseUrl: String, password: String): Map<String, String>? =
        withContext(Dispatchers.Main) {
            // onPageFinished can fire more than once. Only the first complete() counts; later
            // calls are ignored.
            val result = CompletableDeferred<String?>()
            val webView = WebView(context.applicationContext).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        // Whole localStorage as one JSON string.
                        view.evaluateJavascript(
                            "(function(){var o={};for(var i=0;i<localStorage.length;i++)" +
                                "{var k=localStorage.key(i);o[k]=localStorage.getItem(k);}" +
                                "return JSON.stringify(o);})()",
                        ) { raw -> result.complete(raw) }
                    }

                    // Answers the basic-auth challenge of the classic interface.
                    override fun onReceivedHttpAuthRequest(
                        view: WebView, handler: HttpAuthHandler, host: String, realm: String,
                    ) = handler.proceed("skywire", password)
                }
            }
            webView.loadUrl("${baseUrl}api/config")
            // Null when no page finishes within 20 s, for example when the host is unreachable.
            val raw = try {
                withTimeoutOrNull(20_000) { result.await() }
            } finally {
                // The WebView is torn down on every path, including timeout, before parsing starts.
                webView.stopLoading()
                webView.destroy()
            }
            // evaluateJavascript reports a null or undefined script result as the text "null".
            if (raw == null || raw == "null") null
            else runCatching {
                // evaluateJavascript hands back the script's result JSON-encoded, so the returned
                // string arrives as a quoted JSON string literal. The first parse unwraps it and
                // the second reads the object inside.
                val outer = json.parseToJsonElement(raw).jsonPrimitive.content
                json.parseToJsonElement(outer).jsonObject
                    .mapValues { it.value.jsonPrimitive.content }
            }.getOrNull()
        }

    /**
     * Extracts the wallet values from the classic interface's localStorage:
     * 'config' JSON → main_visor.gateway.credentials.
     * Returns null if the 'config' key is missing or unparsable.
     */
    fun parse(localStorage: Map<String, String>): Map<String, String>? {
        // Parses the stored value under [key], null if missing or not JSON.
        fun element(key: String): JsonElement? =
            localStorage[key]?.let { runCatching { json.parseToJsonElement(it) }.getOrNull() }

        val config = element("config") ?: return null
        return runCatching {
            // main_visor is itself a JSON string inside config, and credentials is a string inside
            // that, so each level is parsed again. A missing key makes getValue throw, and
            // runCatching turns that into null.
            val visor = json.parseToJsonElement(
                config.jsonObject.getValue("main_visor").jsonPrimitive.content,
            )
            val credentials = visor.jsonObject
                .getValue("gateway").jsonObject
                .getValue("credentials").jsonPrimitive.content
            json.parseToJsonElement(credentials).jsonObject
                .mapValues { it.value.jsonPrimitive.content }
        }.getOrNull()
    }
}
