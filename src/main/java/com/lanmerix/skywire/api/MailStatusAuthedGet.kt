/*
 * Reads MailStatus by sending a GET to the given path through getWithRelogin and decoding a
 * successful reply. Any other reply throws IOException with the status code and error body.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.CoroutineScope

/** Fetches the mail status from [path] and decodes it. */
class MailStatusAuthedGet(
    val api: VisorApi, private val path: String
) : suspend (CoroutineScope) -> MailStatus {

    override suspend fun invoke(scope: CoroutineScope): MailStatus =
        api.getWithRelogin(path).use { response ->
            if (!response.isSuccessful) {
                throw IOException("GET $path failed (${response.code}): ${api.errorBody(response)}")
            }
            // The body is decoded inside use, before the response is closed.
            api.json.decodeFromString(MailStatus.serializer(), response.body.string())
        }
}
