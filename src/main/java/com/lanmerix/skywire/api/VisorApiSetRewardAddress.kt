/*
 * Sends a wallet xpub by PUT to the local visor's reward path as a reward_address JSON field.
 */
package com.lanmerix.skywire.api

import java.io.IOException

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Set wallet xpub for reward collection. Visor-local only. */
internal suspend fun VisorApi.setRewardAddress(xpub: String) {
    val body = JsonObject(
        mapOf("reward_address" to JsonPrimitive(xpub)),
    ).toString()
    val pk = localPk()
    putWithRelogin("/api/visors/$pk/reward", body).use { resp ->
        if (!resp.isSuccessful) throw IOException(resp.errorBody())
    }
}
