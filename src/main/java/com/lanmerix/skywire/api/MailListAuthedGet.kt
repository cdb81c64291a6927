/*
 * Fetches mail summaries from the given path and decodes the body as a JSON array of MailSummary
 * using the shared json instance.
 */
package com.lanmerix.skywire.api

import java.io.IOException
import kotlinx.serialization.builtins.ListSerializer

internal suspend fun VisorApi.mailListAuthedGet(path: String): List<MailSummary> =
    getWithRelogin(path).use { resp ->
        if (!resp.isSuccessful) throw IOException("GET $path failed (${resp.code}): ${resp.errorBody()}")
        // Decoding runs only after a success status; a body that does not match the list schema
        // throws from decodeFromString.
        json.decodeFromString(
            ListSerializer(MailSummary.serializer()),
            resp.body.string(),
        )
    }
