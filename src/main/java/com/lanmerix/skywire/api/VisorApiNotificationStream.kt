package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Response

/**
 * Open a streaming GET to `/api/notifications/stream`. Returns the raw OkHttp
 * [Response] so the caller can read the body as it arrives.
 */
suspend fun VisorApi.notificationStream(): Response = withContext(Dispatchers.IO) {
    // The response is returned unclosed, so the caller owns it and must close it.
    getWithRelogin("/api/notifications/stream", streamClient)
}
