/*
 * Encodes the outgoing message as JSON and posts it to the send path for the visor given by
 * localPk, using the api's mailClient. The reply is decoded as a MailSendResult and returned.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.CoroutineScope

internal class MailSendLambda(
    val api: VisorApi,
    val msg: MailOutgoing
) : suspend (CoroutineScope) -> MailSendResult {
    override suspend fun invoke(scope: CoroutineScope): MailSendResult {
        val json = api.json
        val body = json.encodeToString(MailOutgoing.serializer(), msg)
        val path = "/api/visors/${api.localPk()}/mail/send"
        return api.postWithRelogin(path, body, api.mailClient).use { response ->
            val text = response.body.string()
            // A body that is not valid MailSendResult JSON becomes null here instead of throwing,
            // so it falls into the IOException below.
            val result = runCatching { json.decodeFromString(MailSendResult.serializer(), text) }.getOrNull()
            // A parsed reply that carries an error is handed back even when the status is not successful.
            if (result == null || !response.isSuccessful && result.error.isEmpty()) {
                // The condition groups as null OR (not successful AND empty error). A parsed 200
                // reply always passes, and a parsed 400 reply with an empty error throws. Only the
                // first 500 characters of the body go into the message.
                throw IOException("send failed (${response.code}): ${text.take(500)}")
            }
            result
        }
    }
}
