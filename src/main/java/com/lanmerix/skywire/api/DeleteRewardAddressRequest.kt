/*
 * Sends a DELETE to the reward path of the visor keyed by localPk(); any non-success response
 * becomes an IOException carrying the error body.
 */
package com.lanmerix.skywire.api

import java.io.IOException

internal suspend fun VisorApi.deleteRewardAddressRequest() {
    deleteWithRelogin("/api/visors/${localPk()}/reward").use { resp ->
        if (!resp.isSuccessful) {
            throw IOException(resp.errorBody())
        }
    }
}
