/*
 * Sends an empty JSON object to api/disconnect on the IO dispatcher, swallowing any exception from
 * the call.
 */
package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

/** Best-effort teardown of the market session; failures are ignored. */
internal suspend fun SkydexApi.disconnect(baseUrl: String) {
    withContext(Dispatchers.IO) {
        runCatching {
            val body = "{}".toRequestBody(SkydexApi.JSON_MEDIA)
            // The response is closed unread, releasing its connection.
            client.newCall(request("${baseUrl}api/disconnect", body)).execute().close()
        }
    }
}
