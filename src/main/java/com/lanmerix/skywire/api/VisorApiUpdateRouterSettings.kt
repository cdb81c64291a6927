package com.lanmerix.skywire.api

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * GET → edit → PUT round-trip for the router settings. [edit] receives the
 * current settings and returns the ones to store; the visor's stored
 * settings from the response are returned.
 */
internal suspend fun VisorApi.updateRouterSettings(edit: (RouterSettings) -> RouterSettings): RouterSettings =
    withContext(Dispatchers.IO) {
        val current = routerSettings()
        // [edit] runs on the IO dispatcher; if it throws, nothing is sent and the stored settings
        // stay unchanged.
        val updated = edit(current)
        val body = json.encodeToString(RouterSettings.serializer(), updated)
        val path = "/api/visors/${localPk()}/router-settings"
        putWithRelogin(path, body).use { resp ->
            if (!resp.isSuccessful) {
                throw IOException("router settings update failed (${resp.code}): ${errorBody(resp)}")
            }
            // Returns what the visor reports back, which is not always identical to what [edit]
            // produced.
            json.decodeFromString(RouterSettings.serializer(), resp.body.string())
        }
    }
