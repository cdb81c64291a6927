/*
 * Reads the per-app VPN routing from three preference strings and combines them into one
 * VpnAppRouting, recomputed whenever any of the three changes. Package lists are stored as JSON
 * string arrays.
 */
package com.lanmerix.skywire.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** The per-app VPN routing kept in the settings: the mode and a package list per mode. */
class VpnAppRoutingStore(val prefs: AppPreferences) {
    val json = Json { ignoreUnknownKeys = true }
    val list: KSerializer<List<String>> = ListSerializer(String.serializer())

    /**
     * Null, unparsable JSON or a non-array gives an empty set, and duplicate packages collapse
     * into one.
     */
    private fun packages(raw: String?): Set<String> =
        raw?.let { runCatching { json.decodeFromString(list, it) }.getOrNull() }.orEmpty().toSet()

    fun flow(): Flow<VpnAppRouting> = combine(
        prefs.string("vpn_app_mode"),
        prefs.string("vpn_apps_" + VpnAppMode.ONLY.key),
        prefs.string("vpn_apps_" + VpnAppMode.EXCEPT.key),
    ) { mode, only, except -> VpnAppRouting(VpnAppMode.of(mode), packages(only), packages(except)) }
}
