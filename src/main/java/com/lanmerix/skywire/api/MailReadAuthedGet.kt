/*
 * Fetches a MailMessage by sending a GET to the caller's path through getWithRelogin, and throws
 * IOException with the status code and error body when the reply is not successful.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.CoroutineScope

/** Fetches a single mail message from [path] and decodes it. */
class MailReadAuthedGet(
    val api: VisorApi, val path: String
) : suspend (CoroutineScope) -> MailMessage {
    override suspend fun invoke(scope: CoroutineScope): MailMessage =
        api.getWithRelogin(path).use { response ->
            if (!response.isSuccessful) {
                throw IOException("GET $path failed (${response.code}): ${api.errorBody(response)}")
            }
            // The body is read in full inside use, before the response is closed.
            api.json.decodeFromString(MailMessage.serializer(), response.body.string())
        }
}
