package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Connects to the market with the given public key through `api/connect` and returns the
 * resulting [MarketStatus]. Throws [IOException] with the server's error message when the
 * response is unsuccessful.
 */
internal suspend fun SkydexApi.connect(pk: String, baseUrl: String): MarketStatus = withContext(Dispatchers.IO) {
    val body = SkydexApi.json.encodeToString(SkydexApi.ConnectRequest.serializer(), SkydexApi.ConnectRequest(pk)).toRequestBody(SkydexApi.JSON_MEDIA)
    // Unlike status(), failures here reach the caller; use closes the response even when the
    // status check or decoding throws.
    dialClient.newCall(request("${baseUrl}api/connect", body)).execute().use { resp ->
        val text = resp.body.string()
        if (!resp.isSuccessful) throw IOException(errorMessage(text, resp.code))
        SkydexApi.json.decodeFromString(MarketStatus.serializer(), text)
    }
}
