/*
 * Sends a service-discovery query through the /api/svc-fetch relay path using relayClient, and
 * returns the decoded ServiceEntry list.
 */
package com.lanmerix.skywire.api

import java.io.IOException
import java.net.URLEncoder

import kotlinx.serialization.builtins.ListSerializer

internal suspend fun VisorApi.fetchServices(type: String): List<ServiceEntry> {
    val path = "/api/svc-fetch" +
        "?service=sd" +
        "&path=" + URLEncoder.encode("/api/services?type=$type", "UTF-8")
    return getWithRelogin(path, relayClient).use { resp ->
        if (!resp.isSuccessful) {
            throw IOException("service discovery failed (${resp.code}): ${resp.errorBody()}")
        }
        // Trimming makes a whitespace-only body count as empty.
        val raw = resp.body.string().trim()
        // An empty body or the literal `null` token both mean no services.
        when {
            raw.isEmpty() || raw == "null" -> emptyList()
            else -> json.decodeFromString(ListSerializer(ServiceEntry.serializer()), raw)
        }
    }
}
