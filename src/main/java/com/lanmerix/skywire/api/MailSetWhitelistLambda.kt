/*
 * Replaces the mail whitelist of the visor given by localPk by sending the pks strings as a JSON
 * array in a PUT. A reply that is not successful raises IOException with its code and error body.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal class MailSetWhitelistLambda(val api: VisorApi, val pks: ArrayList<String>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each string becomes one element, in order, so ["a","b"] gives {"pks":["a","b"]}, and an
        // empty list sends an empty array.
        val body = buildJsonObject { put("pks", JsonArray(pks.map { JsonPrimitive(it) })) }.toString()
        val url = "/api/visors/${api.localPk()}/mail/whitelist"
        api.putWithRelogin(url, body).use { response ->
            if (!response.isSuccessful) {
                throw IOException("whitelist failed (${response.code}): ${api.errorBody(response)}")
            }
        }
    }
}
