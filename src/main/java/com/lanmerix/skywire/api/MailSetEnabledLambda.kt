/*
 * Turns mail on or off for the visor given by localPk by sending a PUT with a single enable flag
 * to its mail settings path. A reply that is not successful raises IOException.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class MailSetEnabledLambda(
    val api: VisorApi, val enabled: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For example, enabled = true gives {"enable":true}.
        val body = buildJsonObject { put("enable", enabled) }.toString()
        val url = "/api/visors/${api.localPk()}/mail/settings"
        api.putWithRelogin(url, body).use { response ->
            if (!response.isSuccessful) {
                throw IOException("settings failed (${response.code}): ${api.errorBody(response)}")
            }
        }
    }
}
