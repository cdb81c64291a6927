/*
 * Decodes a QR code from the image at uri and puts its trimmed text into raw, reporting success or
 * failure through repo.note.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.ui.components.decodeQrImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun readQrImage(
    repo: ChatRepository,
    context: Context,
    uri: Uri,
    raw: MutableState<String>,
    now: MutableIntState,
) {
    // Decoding runs off the calling thread on Dispatchers.Default.
    val payload = withContext(Dispatchers.Default) { decodeQrImage(context, uri) }
    if (!payload.isNullOrEmpty()) {
        raw.value = payload.trim()
        // A non-zero now makes addAddressResolve skip its 350 ms wait.
        now.intValue++
        repo.note(R.string.chat_code_scanned, false)
    } else {
        repo.note(R.string.chat_no_qr_in_image, true)
    }
}
