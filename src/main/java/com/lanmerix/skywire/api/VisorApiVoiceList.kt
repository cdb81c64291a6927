/*
 * Fetches the local visor's skychat voice entries for name as a list of strings, using
 * getWithRelogin so an expired session is renewed.
 */
package com.lanmerix.skywire.api

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VisorApi.voiceList(name: String): List<String> = withContext(Dispatchers.IO) {
    getWithRelogin("/api/visors/${localPk()}/skychat/voice/$name").use { r ->
        if (r.code == 503) return@withContext emptyList() // 503 → no entries
        if (!r.isSuccessful) throw IOException("voice $name failed (${r.code}): ${errorBody(r)}")
        val s = r.body.string().trim()
        // A blank body or a literal null gives an empty list rather than a JSON decode error.
        if (s.isEmpty() || s == "null") emptyList() else json.decodeFromString<List<String>>(s)
    }
}
