package com.lanmerix.skywire.api

import com.lanmerix.skywire.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import okhttp3.RequestBody.Companion.toRequestBody

/** Calls the market endpoint, with an optional JSON body, and returns the parsed response body. */
internal suspend fun <T> SkydexApi.market(
    url: String,
    body: String?,
    deserializer: KSerializer<T>,
): T = withContext(Dispatchers.IO) {
    // A body is sent as JSON only when non-null; use closes the response even when the refusal
    // below throws.
    marketClient.newCall(request(url, body?.toRequestBody(SkydexApi.JSON_MEDIA))).execute().use { resp ->
        val text = resp.body.string()
        if (!resp.isSuccessful) {
            // Prefer the server's own error message; fall back to a generic message with the status code.
            val msg = runCatching { SkydexApi.json.decodeFromString(SkydexApi.DexRefusal.serializer(), text) }
                .getOrNull()?.error?.takeIf { it.isNotEmpty() }
                ?: app.getString(R.string.dex_error_connect, resp.code)
            // An empty error string counts as missing, so a 502 with {"error":""} gets the generic
            // message with code 502.
            throw SkydexException(msg)
        }
        // A blank body is decoded as an empty object so callers get default-valued results.
        SkydexApi.json.decodeFromString(deserializer, text.ifBlank { "{}" })
    }
}
