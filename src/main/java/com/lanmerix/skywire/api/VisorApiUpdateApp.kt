/*
 * Builds a JSON body from only the non-null app settings, PUTs it to the local visor's path for
 * the app name, and decodes the returned AppState.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Partial-merge update of a single managed app. Only non-null fields
 * are sent.
 */
internal suspend fun VisorApi.updateApp(
    name: String,
    pk: String? = null,
    args: String? = null,
    killswitch: Boolean? = null,
    autostart: Boolean? = null,
    status: Int? = null,
): AppState {
    val body = JsonObject(
        buildMap {
            // A null argument leaves its key out, so updateApp("vpn-client", autostart = true)
            // sends only {"autostart":true}.
            pk?.let { put("pk", JsonPrimitive(it)) }
            args?.let { put("args", JsonPrimitive(it)) }
            killswitch?.let { put("killswitch", JsonPrimitive(it)) }
            autostart?.let { put("autostart", JsonPrimitive(it)) }
            status?.let { put("status", JsonPrimitive(it)) }
        },
    ).toString()
    val home = localPk()
    // A non-success status throws IOException with the code and errorBody before any AppState
    // decoding.
    return putWithRelogin("/api/visors/$home/apps/$name", body).use { resp ->
        if (!resp.isSuccessful) {
            throw IOException("app update failed (${resp.code}): ${resp.errorBody()}")
        }
        json.decodeFromString<AppState>(resp.body.string())
    }
}
