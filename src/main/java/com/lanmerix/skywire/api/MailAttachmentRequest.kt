/*
 * Downloads one mail attachment as raw bytes by appending its index to mailPath(folder, id);
 * failure statuses throw IOException with index and code.
 */
package com.lanmerix.skywire.api

import java.io.IOException

internal suspend fun VisorApi.mailAttachmentRequest(folder: String, id: String, index: Int): ByteArray =
    getWithRelogin("${mailPath(folder, id)}/attachments/$index").use { resp ->
        if (!resp.isSuccessful) throw IOException("attachment $index failed (${resp.code}): ${resp.errorBody()}")
        // The whole body is read into memory before use closes the response.
        resp.body.bytes()
    }
