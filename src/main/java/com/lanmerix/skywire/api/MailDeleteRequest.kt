/*
 * Deletes the mail at mailPath(folder, id); a non-success status throws IOException with its code
 * and error body.
 */
package com.lanmerix.skywire.api

import java.io.IOException

internal suspend fun VisorApi.mailDeleteRequest(folder: String, id: String) {
    deleteWithRelogin(mailPath(folder, id)).use { resp ->
        if (!resp.isSuccessful) throw IOException("delete failed (${resp.code}): ${resp.errorBody()}")
    }
}
